<#-- The comparator driver's header: a prototype for each function of template_c.c. -->
#ifndef CMP${instanceNumber}_H
#define CMP${instanceNumber}_H

<#list initializers as initializer>
void ${getFunctionName(initializer.name)}(void);
</#list>
<#if useInterrupt>
void ${getFunctionName(interruptFunction)}(void);
</#if>

#endif
