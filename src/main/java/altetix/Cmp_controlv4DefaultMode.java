package altetix;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

public class Cmp_controlv4DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    private Cmp_controlv4DefaultModeViewer viewer; //Viewer instance

    //The DefaultModuleModel keeps the initializers of this module
    //The instance number is taken from the digits of the module name
    private DefaultModuleModel model = new DefaultModuleModel("CMP", getModuleName().replaceAll("[aA-zZ]", ""));

    private boolean codeGenerated; //To keep track of whether code generation has happened

    private boolean selectingInitializer; //true while the viewer shows a newly selected initializer

    public final static String CMP_ENABLE = "CON";
    public final static String CMP_OUTPUT_ENABLE = "COE";
    public final static String EVENT_POLARITY = "EVPOL";
    public final static String POS_INPUT    = "CREF";
    public final static String NEG_INPUT    = "CCH";
    public final static String OUTPUT_POLARITY = "CPOL";
    public final static String CMP_CPOL_INV = "inverted";
    public final static String CMP_CPOL_NINV = "not inverted";
    public final static String BUF_REF = "BUFREF";
    public final static String CMP_INTERRUPT = "CMI";
    public final static String CMP_INTERRUPT_DISPLAY = "Compare Interrupt";
    public final static String CMP_INTERRUPT_FUNCTION_NAME = "ISR";

    private static final int ALERT_ID_NO_NEG_REF = 0;
    private static final String ALERT_MESSAGE_NO_NEG_REF = "Please select the Inverting Input Pin from the Pin Manager";

    private static final int ALERT_ID_NO_POS_REF = 1;
    private static final String ALERT_MESSAGE_NO_POS_REF = "Please select the Non-Inverting Input Pin from the Pin Manager";

    private static final int ALERT_ID_NO_COUT = 2;
    private static final String ALERT_MESSAGE_NO_COUT = "Please select the Output Pin from the Pin Manager";

    private Pin pinCOUT;
    private Pin pinPOS;
    private Pin pinNEG;

    public Cmp_controlv4DefaultMode(Module moduleBase) {
        super(moduleBase, "CMP");

        //The DefaultModuleModel will create the function names with this prefix
        model.setFunctionPrefix("drv_");
    }

    @Override
    public String pinAllocated(Pin pin) {
        //gets the function provided by the pin
        String pinCheck = pin.getNameInUsingModule();
        //checks which pin is passing the method
        //this method is invoked when the pin is needed
        //throughout the operation it needs to be requested
        //and released when it is not needed anymore
        if(pinCheck.contains("OUT")){
            // The pin name is built from the instance number, e.g. instance "2" gives "C2OUT".
            String pinName = "C" + model.getInstanceNumber() + "OUT";
            pinCOUT = pin;
            setOutputPin(pin, pinName);
            //retracts the alert
            removeAlert(ALERT_ID_NO_COUT);
            //tells the viewer that the output pin is in use
            viewer.setOutput(true);
            
            // Assigning the output pin from the Pin Manager also turns on the output enable in the
            // selected initializer, so the two stay consistent.
            model.updateSelectedInitializer(CMP_OUTPUT_ENABLE, "enabled");
        }
        // Non-inverting input pin INA and MUX Matrix
        else if(pinCheck.contains("INA")){                            
            pinPOS = pin;
            // The analog input pin is named after its function, e.g. the CREF option string.
            setAnalogPin(pin, pinCheck);
            //retracts the alert
            removeAlert(ALERT_ID_NO_POS_REF);            
            model.updateSelectedInitializer(POS_INPUT, pinCheck);
            // Inverting input pins INB, INC, IND and MUX Matrix
        } else if (pinCheck.contains("INB")|pinCheck.contains("INC")|pinCheck.contains("IND")){
            //gives the previous inverting input pin back to the manager before keeping this one
            PCGManager.getManager().releasePin(pinNEG);            
            pinNEG = pin;
            setAnalogPin(pin, pinCheck);
            //retracts the alert
            removeAlert(ALERT_ID_NO_NEG_REF);
            model.updateSelectedInitializer(NEG_INPUT, pinCheck);
        }        
        displayCurrentInitializerSettings();
        // Always returns null.
        return null;
    }

    /**
     * Called when a pin used by this module is taken away; forgets the pin
     * and, for the inputs, warns the user that a pin is missing.
     *
     * @param pin the deallocated pin
     */
    @Override
    public void pinDeallocated(Pin pin) {
        String pinCheck = pin.getNameInUsingModule();
        if(pin.equals(pinCOUT)){            
            // The output pin is matched by reference, while the inputs are matched by the function
            // name. Losing the output raises no alert; losing an input does.
            pinCOUT = null;
            viewer.setOutput(false);            
        } else if(pinCheck.contains("INA")){            
            pinPOS = null;                        
            reportAlert(ALERT_ID_NO_POS_REF,  ALERT_MESSAGE_NO_POS_REF); 
            
        } else if(pinCheck.contains("INB")|pinCheck.contains("INC")|pinCheck.contains("IND")) {                        
            pinNEG = null;
            reportAlert(ALERT_ID_NO_NEG_REF,  ALERT_MESSAGE_NO_NEG_REF);             
        } 
    }

    /**
     * This method adds a new initializer. It will create a copy of the
     * registers of the base ModuleData and select the new initializer.
     *
     * @param name the name of the initializer
     */
    private void addNewInitializer(String name) {

        //create a new empty initializer
        Initializer init = new Initializer(name);

        //Get the registers of the base Module
        ModuleData moduleData = super.getModuleData();
        Register reg;

        //copy the registers to the new initializer          
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()) {
            reg = registersIterator.next();
            // Each initializer holds its own register interfaces, taken from the module data.
            init.add(reg.getRegisterInterface());
        }
        //adds the new initializer to the model
        model.addInitializer(init);
        //set the selected as the last (the new) initializer
        model.setSelectedInitializer(model.getInitializers().size() - 1);

    }

    /**
     * Shows the settings of the selected initializer in the viewer.
     * We call this method when the GUI needs to be updated
     */
    private void displayCurrentInitializerSettings() {

        //get the current initializer
        Initializer initializer = model.getSelectedInitializer();
        int selectedInit = model.getSelectedInitializerIndex();

        //pass the correct value to the viewer
        viewer.displayCurrentInitializerSettings(selectedInit,
                initializer.getOptionByAlias(CMP_ENABLE), initializer.getOptionByAlias(CMP_OUTPUT_ENABLE),
                initializer.getOptionByAlias(OUTPUT_POLARITY),
                initializer.getOptionByAlias(EVENT_POLARITY),
                initializer.getOptionByAlias(POS_INPUT),
                initializer.getOptionByAlias(NEG_INPUT));   

    }

    @Override
    public ModeContainer getViewer() {
        return viewer;
    }

    @Override
    public void enableMode() {

        // Settings are read from the base module data to fill the viewer's option lists.
        ModuleData data = super.getModuleData();

        codeGenerated = false;

        // Keeps at least one initializer in the model so that getSelectedInitializer has something
        // to return when the viewer is first filled in.
        if (model.getInitializers().isEmpty()) { //if no initializer available
            addNewInitializer("Initialize");    //add a new initializer
        }

        //create the instance of the viewer, pass to the viewer what ever it needs
        viewer = new Cmp_controlv4DefaultModeViewer(model.getInitializers(),
                data.getSettingByAlias(EVENT_POLARITY),
                data.getSettingByAlias(POS_INPUT),
                data.getSettingByAlias(NEG_INPUT)                
        );

        //if the viewer has a name, stipulate it here
        viewer.setName(getModuleName());

        //don't forget to register the viewer listener
        viewer.addViewerListener(this);

        //update the use interrupt checkbox
        viewer.setUseInterrupt(model.getUseInterrupt());

        //set initial values of viewer settings
        displayCurrentInitializerSettings();
    }

    @Override
    public void additionalActions() {

        //listen to changes in the PCG user interface
        PCGManager.getManager().addPCGListener(this);

        //add this module to the list of modules to process once MCC hits code generation
        addToGenerateList();
        
        //focus on this module's tab
        needsFocus();

    }

    @Override
    public void cleanUp() {

        // enableMode may never have run, so the viewer can still be null here.
        if (viewer != null) {

            viewer.removeViewerListener(this);
            viewer.cleanUp();
            viewer = null;
        }

        if (model != null) {

            //remove the interrupts added by this module
            if (model.getUseInterrupt()) {
                // Interrupts are removed only when the model reports them in use.
                removeAllInterrupts();
            }

            model.cleanUp();
        }

        //stop listening to the PCG Manager events
        PCGManager.getManager().removePCGListener(this);

        //if pin is used, give it back
        PCGManager manager = PCGManager.getManager();

        // Each pin is released at most once and then forgotten, so a second cleanUp releases
        // nothing.
        if (pinPOS != null) {
            manager.releasePin(pinPOS);
            pinPOS = null;
        }
        
        if (pinNEG != null) {
            manager.releasePin(pinNEG);
            pinNEG = null;
        }
        
        if (pinCOUT != null) {
            manager.releasePin(pinCOUT);
            pinCOUT = null;
        }
    }

    //Tells MCC what needs to be saved
    @Override
    public SaveConfigurationData getSaveConfiguration() {

        //this is where the model will provide the list of initializers
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());

        //adds more settings that needs to be saved
        retVal.addSetting(CMP_INTERRUPT, Boolean.toString(model.getUseInterrupt()));

        //overwrites MCC pin saving...
        retVal.setSaveProperty("mcc.save.pin", "auto");

        return retVal;
    }

    @Override
    public String getConfigurationDescription() {

        // The mode name is used as the description.
        return getModeName();
    }

    @Override
    public void codeGenerationSuccessful() {

        //stops signalling that this module needs to generate code
        removeFromGenerateList();

        // Remembers that the module was taken off the generate list, so the next setting change
        // knows to put it back.
        codeGenerated = true;
    }

    @Override
    public void codeGenerationFailed() {

    }

    @Override
    public ModuleConfigurationModel getDataModel() {

        return model;
    }

    //loads a saved configuration into MCC
    @Override
    public String reloadConfiguration(ReloadModuleData data) {

        //get the list of initializers to load
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();

        ModuleData moduleData = super.getModuleData();
        ReloadModuleData.ReloadedInitializer next;

        while (initializers.hasNext()) {

            //get the initializer name and create a corresponding one in MCC
            next = initializers.next();
            // Each saved initializer gets a fresh copy of the module registers first. The saved
            // settings are applied after that, so every option has its register in place.
            Initializer init = new Initializer(next.getName());      
            init.setComment(next.getComment());            

            //copy the registers to the new initializer
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }

            //finally load the settings from the saved configuration
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                // Reloaded initializers are added without changing the selection.
                init.setOption(settingName, next.getOption(settingName));
            }

            //add the initializer to the model            
            model.addInitializer(init);
            
        }

        // Only the exact string "true" restores the interrupt. A missing setting or any other
        // value leaves it off.
        String otherSettingOption = data.getOtherSettingOption(CMP_INTERRUPT);
        if (otherSettingOption != null && otherSettingOption.equals("true")) {
            addToIntSrcList(CMP_INTERRUPT, CMP_INTERRUPT_DISPLAY, CMP_INTERRUPT_FUNCTION_NAME);
        }
        
        return null;
    }

    //The paths to the template files
    @Override
    public String getCTemplate() {
        // Template paths are resources relative to this package.
        return "/altetix/templates/template_c.c";
    }

    @Override
    public String getHTemplate() {
        return "/altetix/templates/template_h.h";
    }

    //The listener to the PCG Manager
    @Override
    public void pcgSettingChanged(PCGEvent ae) {

        //PCGManager
        if (ae.getSource() instanceof PCGManager) {

            // Events from sources other than the PCG Manager are ignored.
            pcgManagerActionPerformed(ae);
        }
    }

    private void pcgManagerActionPerformed(PCGEvent ae) {

        // if a configuration bit is changed on the PCG Manager
        if (ae.getEventType().equals("cfgBitChanged")) {
            
            //gets the current selection in CCH and CREF
            String selectedCCH = model.getSelectedInitializer().getOptionByAlias(NEG_INPUT);
            String selectedCREF = model.getSelectedInitializer().getOptionByAlias(POS_INPUT);
            //if a selected input pin (not a reference, DAC or buffer) is no longer available
            //reports it to the user
            if (selectedCCH.contains("IN") && !PCGManager.getManager().isPinAvailable(selectedCCH, moduleBase)){
                
                reportAlert(ALERT_ID_NO_NEG_REF,  ALERT_MESSAGE_NO_NEG_REF);                              
            }
            if (selectedCREF.contains("INA") && !PCGManager.getManager().isPinAvailable(selectedCREF, moduleBase)){
                
                reportAlert(ALERT_ID_NO_POS_REF,  ALERT_MESSAGE_NO_POS_REF);
            }            
        }
    }

    /**
     * Implements the ViewerListener methods
     *
     * @param ve the viewer event
     */
    @Override
    @SuppressWarnings("null")
    public void viewerChanged(ViewerEvent ve) {

        //The property
        String property = ve.getProperty();

        //The event type
        String type = ve.getType();

        if (type.equals("action")) {

            // Actions only manage initializers; settings are handled in the branch below.
            viewerAction(ve);
            
        } else if (type.equals("setting")) {

            // Setting events must carry a non-null value, since it is converted with toString.
            String option = ve.getValue().toString();

            // the change that triggered the event is the use interrupt
            if ((property.equals(Cmp_controlv4DefaultModeViewer.INTERRUPT_CHANGED)) | (property.equals(CMP_INTERRUPT))) {

                // Any value other than "enabled" removes the interrupt source.
                if (option.equals("enabled")) {

                    addToIntSrcList(CMP_INTERRUPT, CMP_INTERRUPT_DISPLAY, CMP_INTERRUPT_FUNCTION_NAME);

                } else {

                    removeFromIntSrcList(CMP_INTERRUPT);
                }

                needsFocus();
                requestFocusAndGenerate(true);
                
                // Returns early; requestFocusAndGenerate above has already done the re-queueing
                // that the check at the end of this method would do.
                return;
                
            } else { //any other change 
                
                if (property.equals(CMP_OUTPUT_ENABLE)){
                    
                    if (option.equals("enabled")) {  
                        
                        if(pinCOUT == null){

                            //e.g. C1OUT for the first instance
                            String pinName = "C" + model.getInstanceNumber() + "OUT";

                            if (PCGManager.getManager().isPinAvailable(pinName, moduleBase)) {                                    

                                // Only a fixed pin function is requested directly. A PPS output
                                // has to be placed by the user in the Pin Manager, which then
                                // reaches this module through pinAllocated. Until that happens the
                                // alert stays up.
                                if (!PCGManager.getManager().isPPSFunction(pinName, moduleBase)) {                                                                           

                                    //the pin name corresponds to the generic pin name                            
                                    Pin pin = PCGManager.getManager().requestPin(pinName, moduleBase);  

                                    //set the pin so the generated code can be executed properly
                                    setOutputPin(pin, pinName);
                                    pinCOUT = pin;
                                    //retracts the alert
                                    removeAlert(ALERT_ID_NO_COUT);

                                } else {                               
                                    
                                    reportAlert(ALERT_ID_NO_COUT,  ALERT_MESSAGE_NO_COUT);                            
                                }

                            } else {
                                //warns the user about the missing pin
                                //unless another initializer already enables the output
                                if (!model.anyInitializerExceptSelectedUsesByAlias(CMP_OUTPUT_ENABLE, "enabled")) {
                                    reportAlert(ALERT_ID_NO_COUT,  ALERT_MESSAGE_NO_COUT);
                            }
                        }                    
                        }
                        
                    } else if (option.equals("disabled")) {

                        // When another initializer still has the output enabled, the pin and alert
                        // are left untouched. Otherwise the output pin is given back and its alert
                        // retracted.
                        if (model.anyInitializerExceptSelectedUsesByAlias(CMP_OUTPUT_ENABLE, "enabled")) {
                            // data in other initializers
                            // make no code changes
                        } else {

                            if(pinCOUT != null){                            
                                PCGManager.getManager().releasePin(pinCOUT);  
                                pinCOUT = null;
                            }                            
                            removeAlert(ALERT_ID_NO_COUT);                            
                        }                    
                    }
                    //update the model, i.e. save the setting to the correct initializer object
                    model.updateSelectedInitializerByAlias(property, option);

                    //update viewer
                    displayCurrentInitializerSettings();
                    
                } else if (property.equals(POS_INPUT)){
                    
                    // check the current POS_INPUT and NEG_INPUT in the Initializer
                    String oldValue = model.getSelectedInitializer().getOptionByAlias(POS_INPUT);
                    // Both values are read before the model update at the end of this branch, so
                    // they still describe the previous selection.
                    String negValue = model.getSelectedInitializer().getOptionByAlias(NEG_INPUT);
                    
                    // checks old value for INA input pin
                    if(oldValue.contains("INA")) {                        
                        // releases the pin
                        PCGManager.getManager().releasePin(pinPOS);                                                      
                        removeAlert(ALERT_ID_NO_POS_REF);
                    
                        // checks old value for CVREF
                    } else if (oldValue.equals("CVREF")){
                        // checks neg value for CVREF
                        if(!negValue.contains("voltage")) {
                            // release module
                            super.releaseModule("CVR", this);
                        }
                        
                        //checks old value for DAC
                    } else if (oldValue.contains("DAC")) {
                        // A DAC is released under the same name it was requested with, the old
                        // option value.
                        super.releaseModule(oldValue, this);                        
                    }
                    
                    if (option.contains("INA")) {                        
                        //when new element is INA pin
                        if(PCGManager.getManager().isPinAvailable(option, moduleBase)){                            
                            
                            Pin pin = PCGManager.getManager().requestPin(option, moduleBase);
                            
                            pinPOS = pin;                            
                            setAnalogPin(pin, option);
                            // Once a new INA pin is held, the missing-pin alert is retracted.
                            removeAlert(ALERT_ID_NO_POS_REF);
                            
                        } else {  
                            //otherwise yells at the user about this
                            reportAlert(ALERT_ID_NO_POS_REF,  ALERT_MESSAGE_NO_POS_REF);                            
                        }                                                

                    } else if (option.equals("CVREF")){
                        // when new element is CVREF in CREF
                        // request the module and retract the alert
                        super.requestModule("CVR", null, null); 
                        // CVREF needs no pin, so the alert about the non-inverting input pin is
                        // retracted.
                        removeAlert(ALERT_ID_NO_POS_REF);
                                                
                    } else if (option.contains("DAC")) {
                        // when new selected value is DAC
                        // request the module and release the pin                        
                        super.requestModule(option, null, null);                        
                        // Choosing a DAC as the non-inverting input requests that module and gives
                        // the input pin back.
                        PCGManager.getManager().releasePin(pinPOS);                        
                    }
                    //update the model, i.e. save the setting to the correct initializer object
                    model.updateSelectedInitializerByAlias(property, option);
                    //update the viewer
                    displayCurrentInitializerSettings();
                    
                } else if (property.equals(NEG_INPUT)){
                    // check current NEG value                    
                    String oldValue = model.getSelectedInitializer().getOptionByAlias(NEG_INPUT);
                    String posValue = model.getSelectedInitializer().getOptionByAlias(POS_INPUT);
                    
                    // if current NEG value is the IN pin
                    if(oldValue.contains("IN")){
                        // retract the alert and release the pin
                        removeAlert(ALERT_ID_NO_NEG_REF);
                        PCGManager.getManager().releasePin(pinNEG);                                                
                        
                    } else if (oldValue.contains("voltage")){
                        
                        // Same sharing rule as for CREF: CVR stays requested while the
                        // non-inverting input still selects CVREF.
                        if(!posValue.contains("CVREF")) {
                            super.releaseModule("CVR", this);
                        }                        
                    }
                    if(option.contains("IN")){
                        // if new IO / ANx has been requested
                        //check if available and continue operations                        
                        if(PCGManager.getManager().isPinAvailable(option, moduleBase)){                            
                            
                            Pin pin = PCGManager.getManager().requestPin(option, moduleBase);
                            
                            pinNEG = pin;                            
                            // The requested pin is configured as an analog input named after the
                            // selected option.
                            setAnalogPin(pin, option);
                            
                        } else {
                            //tell the user to make it available
                            reportAlert(ALERT_ID_NO_NEG_REF,  ALERT_MESSAGE_NO_NEG_REF);                            
                        }                        
                    } else if (option.contains("voltage")) {
                        // if CVR has been requested
                        // request the module
                        // release the pin
                        super.requestModule("CVR", null, null);
                        // A voltage reference on the inverting input replaces the pin, so the pin
                        // is released.
                        PCGManager.getManager().releasePin(pinNEG);
                        
                    } else if (option.contains("BGBUF")) {
                        // if inverting input set to BGBUF
                        // set initializer bufref to BGBUF1
                        // release the pin (checks on deallocate)
                        model.updateSelectedInitializer(BUF_REF, "BGBUF1");
                        PCGManager.getManager().releasePin(pinNEG);                        
                    }
                    //update the model, i.e. save the setting to the correct initializer object
                    model.updateSelectedInitializerByAlias(property, option);
                    //update the viewer
                    displayCurrentInitializerSettings();                    
                    
                } else { //any other change is handled here
                    
                viewerSetting(ve);
                }
            }
        } //the code needs to be generated once more on change
        // Selecting another initializer changes nothing to generate, so it is the one property
        // that does not re-queue the module. Every other change after a successful generation
        // clears the flag and puts the module back on the generate list. The settings the viewer
        // sends while it shows the newly selected initializer are no change either.
        if (codeGenerated && !selectingInitializer && !property.equals("initializerChanged")) {

            codeGenerated = false;
            addToGenerateList();
        }
    }

    /* viewer customization*/
    private void viewerAction(ViewerEvent ve) {

        String property = ve.getProperty();

        //the add new initializer button is clicked
        if (property.equals("addInitializer")) {

            // Uses a unique name, so repeated clicks never create two initializers with the same
            // name.
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew", model.getInitializers()));

            //after changing settings, update the viewer
            displayCurrentInitializerSettings();
                        
        } else if (property.equals("removeInit")) {

            //remove the selected initializer from the model
            model.removeSelectedInitializer();

            // After removal the viewer shows whichever initializer the model now selects.
            displayCurrentInitializerSettings();
           
        } //selects a new initializer
        else if (property.equals("initializerChanged")) {

            // For this action the viewer must send the index as an Integer. Any other type fails
            // the cast.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);

            //refreshes the GUI
            selectingInitializer = true;
            displayCurrentInitializerSettings();
            selectingInitializer = false;
        
        } else if (property.equals("initializerNameChanged")) {

            model.setSelectedInitializerName(ve.getValue().toString());
        
        } else if (property.equals("initializerComment")) {
            
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    private void viewerSetting(ViewerEvent ve) {
        //The property
        String property = ve.getProperty();

        //The value
        String option = ve.getValue().toString();

        // Properties not handled above are stored in the selected initializer as they come.
        model.updateSelectedInitializer(property, option);
    }

    @Override
    public void moduleChanged(ModuleEvent me) {
        //not implemented
    }

    /**
     * This method ensures this module will have the focus and set the flag to
     * generate code
     *
     * @param generate
     */
    private void requestFocusAndGenerate(boolean generate) {

        needsFocus();

        // The module only has to be re-added after a successful generation. Until then it is still
        // on the list from additionalActions, because only codeGenerationSuccessful removes it.
        if (generate && codeGenerated) {

            codeGenerated = false;
            addToGenerateList();

        }
    }
    // module pins

    private void setOutputPin(Pin pin, String pinName) {
        // The output pin is digital, starts low and has weak pull-up disabled.
        pin.setCustomName(pinName);
        pin.setDirection(Pin.OUTPUT);
        pin.setDigital(true);
        pin.setStartingValue(false);
        pin.setWpuEnable(false);
    }
   
    /**
     * An analog input is set non-digital with weak pull-up off. The pull-up is touched only when
     * the pin has one.
     */
    private void setAnalogPin(Pin modifiedPin, String customName) {
        modifiedPin.setDigital(false);
        modifiedPin.setDirection(Pin.INPUT);
        modifiedPin.setStartingValue(false);
        if(modifiedPin.getHasWPU()){
            modifiedPin.setWpuEnable(false);
        }       
        modifiedPin.setCustomName(customName);
    }

}
