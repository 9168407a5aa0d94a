/*
 * Drives the comparator mode end to end against a freshly built host. Each test opens CMP1 next to
 * a second module, CMP2, that competes for the same pins. It then acts through the mode's panel by
 * clicking widgets, selecting combo items or firing "action" viewer events. Afterwards it checks
 * what the host records (held pins, requested modules, alerts, interrupts, the generate list) or
 * the C and H files it generates. Widgets are read by reflection from private fields of the viewer
 * class, so the field names used here must match that class.
 */
package altetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The module's jobs, run through the real mode and panel as the example joins them.
 */
public class Cmp_controlv4DefaultModeTest {

    /**
     * Alert ids as the mode reports them: the tests tie 0 to the inverting input (C1INB), 1 to the
     * non-inverting input (C1INA) and 2 to the output. Only the keys are checked, never the
     * messages.
     */
    private static final int NEG_ALERT = 0;
    private static final int POS_ALERT = 1;
    private static final int OUT_ALERT = 2;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PCGManager manager;
    private Module other; // a module that asks for CMP1's pins
    private Cmp_controlv4DefaultMode mode;

    @Before
    public void open() throws Exception {
        // each test gets a new host
        Field field = PCGManager.class.getDeclaredField("manager");
        field.setAccessible(true);
        // The manager is a lazily built static singleton. Nulling its field makes getManager read
        // device.txt again, so pin holders, locks, listeners, the generate list and requests from
        // one test can't leak into the next.
        field.set(null, null);
        manager = PCGManager.getManager();
        // createModule throws IllegalArgumentException for a name missing from the device's
        // modules list, so CMP2 must be one of them.
        other = manager.createModule("CMP2");
        mode = open("CMP1");
    }

    /**
     * enableMode then additionalActions is the same pair saveAndReopen calls after reloading. The
     * first test shows the result: Initialize is selected, C1INA and C1INB are held, and the mode
     * is both queued and focused.
     */
    private Cmp_controlv4DefaultMode open(String name) {
        Cmp_controlv4DefaultMode opened = new Cmp_controlv4DefaultMode(manager.createModule(name));
        opened.enableMode();
        opened.additionalActions();
        return opened;
    }

    private DefaultModuleModel model(Cmp_controlv4DefaultMode of) {
        return (DefaultModuleModel) of.getDataModel();
    }

    /**
     * The field is declared on Cmp_controlv4DefaultModeViewer but read from getViewer(), so the
     * viewer must be an instance of that class. Because of erasure, the cast to T is only checked
     * where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    private <T> T widget(Cmp_controlv4DefaultMode of, String name) throws Exception {
        Field field = Cmp_controlv4DefaultModeViewer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(of.getViewer());
    }

    private void click(String button) throws Exception {
        // A press time of zero makes doClick fire the listeners at once with no pause, so the mode
        // has reacted by the time click returns.
        this.<AbstractButton>widget(mode, button).doClick(0);
    }

    private void select(String combo, String option) throws Exception {
        // Items are matched by their text, so each option string must equal an entry of the combo
        // box.
        this.<JComboBox<String>>widget(mode, combo).setSelectedItem(option);
    }

    /**
     * Goes through the viewer's fireViewerEvent, the same path the initializer bar uses. The
     * property names must match those the bar sends: addInitializer, removeInit,
     * initializerChanged with an index, initializerNameChanged and initializerComment.
     */
    private void action(String property, Object value) {
        mode.getViewer().fireViewerEvent("action", property, value);
    }

    /**
     * Checks availability from CMP2's side. The result is true when another module holds the
     * function, a configuration bit locks it, or the device lacks it, so it doesn't alone prove
     * that CMP1 holds it.
     */
    private boolean held(String function) {
        return !manager.isPinAvailable(function, other);
    }

    /**
     * releaseModule drops a module's entry once its last requester leaves, hence the null check.
     * The result is true only while this mode is among the requesters.
     */
    private boolean requested(String module) {
        Set<?> requesters = manager.getRequestedModules().get(module);
        return requesters != null && requesters.contains(mode);
    }

    /**
     * Generates every queued mode. A mode that isn't on the list leaves its earlier file in the
     * folder, and that old file is what gets read.
     */
    private String generated(String file) throws IOException {
        manager.generate(folder.getRoot());
        return Files.readString(folder.getRoot().toPath().resolve(file));
    }

    /** Saves the mode into a file, drops the text given from it, and reopens CMP1 from it. */
    private Cmp_controlv4DefaultMode saveAndReopen(String dropped) throws IOException {
        File file = new File(folder.getRoot(), "cmp1.properties");
        mode.getSaveConfiguration().write(file);
        // Drops every occurrence of the text. Dropping "setting.CMI=true" gives a file with no
        // saved interrupt.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(dropped, ""));
        // Cleaning up first gives back the old mode's pins and requests, so the reopened CMP1 can
        // take them again.
        mode.cleanUp();
        Cmp_controlv4DefaultMode reopened = new Cmp_controlv4DefaultMode(manager.createModule("CMP1"));
        // The configuration is reloaded before enableMode, so enabling sees the saved
        // initializers.
        reopened.reloadConfiguration(ReloadModuleData.read(file));
        reopened.enableMode();
        reopened.additionalActions();
        return reopened;
    }

    private String option(String setting) {
        // Gives the option text of one setting of the selected initializer, found by its alias,
        // e.g. "CPOL" gives "inverted".
        return model(mode).getSelectedInitializer().getOptionByAlias(setting);
    }

    @Test
    public void openingShowsInitializeAndRequestsTheInputPins() {
        assertEquals("Initialize", model(mode).getSelectedInitializer().getName());
        assertTrue(held("C1INA") && held("C1INB"));
        assertTrue(manager.getGenerateList().contains(mode));
        assertSame(mode, manager.getFocusedMode());
        assertEquals("CMP", mode.getConfigurationDescription());
    }

    @Test
    public void enableAndPolaritiesAreKeptPerInitializer() throws Exception {
        click("cmpEnable");
        click("invertedPolarity");
        select("eventPolarity", "any change");
        // The new initializer is selected with default settings, so the next selection belongs to
        // index 1 only.
        action("addInitializer", null);
        assertFalse(this.<AbstractButton>widget(mode, "cmpEnable").isSelected());
        select("eventPolarity", "low to high");
        action("initializerChanged", 0);
        assertEquals("enabled", option("CON"));
        assertEquals("inverted", option("CPOL"));
        assertTrue(this.<AbstractButton>widget(mode, "invertedPolarity").isSelected());
        assertEquals("any change", this.<JComboBox<String>>widget(mode, "eventPolarity").getSelectedItem());
        action("initializerChanged", 1);
        assertEquals("low to high", option("EVPOL"));
        assertEquals("not inverted", option("CPOL"));
    }

    @Test
    public void outputEnableRequestsAFixedPinAndGivesItBack() throws Exception {
        click("cmpOutputEnable");
        assertTrue(held("C1OUT"));
        assertEquals("enabled", option("COE"));
        // The second click must give C1OUT back without leaving an alert.
        click("cmpOutputEnable");
        assertFalse(held("C1OUT"));
        assertTrue(mode.getAlerts().isEmpty());
    }

    @Test
    public void outputPinIsKeptWhileAnotherInitializerEnablesIt() throws Exception {
        click("cmpOutputEnable");
        action("addInitializer", null);
        // Turning the output off in initializer 1 must keep C1OUT, because initializer 0 still
        // enables it; only turning it off there as well releases the pin.
        click("cmpOutputEnable");
        click("cmpOutputEnable");
        assertTrue(held("C1OUT"));
        action("initializerChanged", 0);
        click("cmpOutputEnable");
        assertFalse(held("C1OUT"));
    }

    @Test
    public void remappableOrTakenOutputRaisesTheAlertUntilThePinManagerGivesIt() throws Exception {
        // CMP1 is cleaned up first so that only CMP2's reaction is observed.
        mode.cleanUp();
        mode = open("CMP2");
        // The mode can't take C2OUT itself, so the alert stays up until the Pin Manager's
        // allocatePin calls pinAllocated.
        click("cmpOutputEnable");
        assertTrue(mode.getAlerts().containsKey(OUT_ALERT));
        manager.allocatePin("C2OUT", mode);
        assertFalse(mode.getAlerts().containsKey(OUT_ALERT));
        assertTrue(this.<AbstractButton>widget(mode, "cmpOutputEnable").isSelected());

        Cmp_controlv4DefaultMode first = open("CMP1");
        // CMP2 now holds C1OUT, so CMP1's request fails and raises the output alert instead.
        manager.requestPin("C1OUT", other);
        this.<AbstractButton>widget(first, "cmpOutputEnable").doClick(0);
        assertTrue(first.getAlerts().containsKey(OUT_ALERT));
    }

    @Test
    public void nonInvertingInputTakesAPinTheReferenceOrADac() throws Exception {
        select("posInput", "CVREF");
        assertFalse(held("C1INA"));
        assertTrue(requested("CVR"));
        select("posInput", "DAC1");
        assertFalse(requested("CVR"));
        assertTrue(requested("DAC1"));
        select("posInput", "C1INA");
        assertFalse(requested("DAC1"));
        assertTrue(held("C1INA"));

        // The input first leaves C1INA so that CMP2 can take the pin. Coming back to C1INA then
        // raises the non-inverting alert rather than taking the pin.
        select("posInput", "CVREF");
        manager.requestPin("C1INA", other);
        select("posInput", "C1INA");
        assertTrue(mode.getAlerts().containsKey(POS_ALERT));
    }

    @Test
    public void invertingInputSharesTheReferenceAndSetsTheBuffer() throws Exception {
        select("posInput", "CVREF");
        select("negInput", "voltage reference");
        assertFalse(held("C1INB"));
        select("negInput", "C1INC");
        assertTrue(held("C1INC"));
        // CVR stays requested while either input uses the reference, and is released only when
        // neither does.
        assertTrue("CREF still uses CVR", requested("CVR"));
        select("negInput", "voltage reference");
        select("posInput", "C1INA");
        assertTrue("CCH still uses CVR", requested("CVR"));
        select("negInput", "BGBUF");
        assertFalse(requested("CVR"));
        // The buffer option takes the comparator's instance number.
        assertEquals("BGBUF1", option("BUFREF"));
    }

    @Test
    public void interruptCheckboxAddsAndRemovesCmi() throws Exception {
        click("cmpInterrupt");
        assertTrue(mode.getInterrupts().containsKey("CMI"));
        assertTrue(model(mode).getUseInterrupt());
        click("cmpInterrupt");
        assertFalse(mode.getInterrupts().containsKey("CMI"));
        assertFalse(model(mode).getUseInterrupt());
    }

    @Test
    public void initializersAreAddedRenamedCommentedAndRemoved() {
        action("addInitializer", null);
        action("addInitializer", null);
        assertEquals("initializerNew1", model(mode).getSelectedInitializer().getName());
        action("initializerNameChanged", "Slow");
        action("initializerComment", "for sleep");
        // Names count up: the first added initializer is initializerNew and the second
        // initializerNew1, now renamed Slow.
        action("initializerChanged", 1);
        assertEquals("initializerNew", model(mode).getSelectedInitializer().getName());
        action("removeInit", null);
        action("removeInit", null);
        // Three removals against three initializers leave one, so at least one removal is refused,
        // and Slow with its comment is what survives.
        action("removeInit", null);
        assertEquals(1, model(mode).getInitializers().size());
        assertEquals("Slow", model(mode).getSelectedInitializer().getName());
        assertEquals("for sleep", model(mode).getSelectedInitializer().getComment());
    }

    @Test
    public void pinManagerGivesAndTakesInputPins() {
        manager.deallocatePin("C1INA", mode);
        manager.deallocatePin("C1INB", mode);
        assertTrue(mode.getAlerts().containsKey(POS_ALERT) && mode.getAlerts().containsKey(NEG_ALERT));
        manager.allocatePin("C1INA", mode);
        // Allocating C1IND both clears the inverting alert and moves the inverting channel onto
        // that pin.
        manager.allocatePin("C1IND", mode);
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals("C1IND", option("CCH"));
        // A second inverting pin replaces the first, which is given back.
        manager.allocatePin("C1INC", mode);
        assertTrue(held("C1INC") && !held("C1IND"));
    }

    @Test
    public void configurationBitThatLocksTheInvertingPinRaisesItsAlert() {
        // A lock on a pin the mode doesn't use raises nothing.
        manager.setConfigBit("C1INC", true);
        assertTrue(mode.getAlerts().isEmpty());
        manager.setConfigBit("C1INB", true);
        // Set.of makes the check exact: only the inverting alert may be up.
        assertEquals(Set.of(NEG_ALERT), mode.getAlerts().keySet());
    }

    @Test
    public void cleanUpGivesEveryPinBackOnceAndRemovesTheInterrupt() throws Exception {
        click("cmpOutputEnable");
        click("cmpInterrupt");
        mode.cleanUp();
        assertFalse(held("C1INA") || held("C1INB") || held("C1OUT"));
        assertTrue(mode.getInterrupts().isEmpty());
        manager.requestPin("C1INA", other);
        // The second cleanUp must not release C1INA, which CMP2 now holds.
        mode.cleanUp();
        // A fresh CMP1 module is a different instance from any holder, so the check fails whenever
        // anyone keeps the pin.
        assertFalse("CMP2 keeps C1INA", manager.isPinAvailable("C1INA", manager.createModule("CMP1")));
        manager.setConfigBit("C1INB", true);
        // After cleanUp the mode no longer reacts to configuration bits.
        assertTrue(mode.getAlerts().isEmpty());
        assertNull(mode.getViewer());
    }

    @Test
    public void generationWritesAFunctionPerInitializerAndTheInterruptWhileUsed() throws Exception {
        click("cmpEnable");
        click("invertedPolarity");
        select("eventPolarity", "low to high");
        select("posInput", "CVREF");
        action("addInitializer", null);
        select("negInput", "C1INC");
        click("cmpInterrupt");
        String c = generated("cmp1.c");
        assertTrue(c.contains("void drv_CMP1_Initialize(void)\n{\n    CM1CON = 0xA050;\n}"));
        // The second initializer changed only its inverting input and shows none of the first
        // one's settings, so each function writes its own initializer's register value.
        assertTrue(c.contains("void drv_CMP1_initializerNew(void)\n{\n    CM1CON = 0x0001;\n}"));
        assertTrue(c.contains("void drv_CMP1_ISR(void)\n{"));
        assertTrue(generated("cmp1.h").contains(
                "void drv_CMP1_Initialize(void);\nvoid drv_CMP1_initializerNew(void);\nvoid drv_CMP1_ISR(void);"));
        // Successful generation takes the mode off the list.
        assertFalse(manager.getGenerateList().contains(mode));
        click("cmpInterrupt");
        // Unticking the interrupt queues the mode again, and the next generation omits the ISR.
        assertFalse(generated("cmp1.c").contains("ISR"));
    }

    @Test
    public void aChangeAfterGenerationRequeuesTheModuleButSelectingAnInitializerDoesNot() throws Exception {
        action("addInitializer", null);
        select("eventPolarity", "any change");
        generated("cmp1.c");
        // Only selecting an initializer changes nothing to generate, so the mode stays off the
        // list.
        action("initializerChanged", 0);
        assertFalse(manager.getGenerateList().contains(mode));
        select("eventPolarity", "high to low");
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    public void savedConfigurationReloadsInitializersCommentAndInterrupt() throws Exception {
        click("cmpEnable");
        click("invertedPolarity");
        select("posInput", "CVREF");
        action("initializerComment", "fast edge");
        action("addInitializer", null);
        select("negInput", "C1IND");
        click("cmpInterrupt");
        mode = saveAndReopen("");
        assertEquals(2, model(mode).getInitializers().size());
        assertEquals("fast edge", model(mode).getSelectedInitializer().getComment());
        assertEquals("enabled", option("CON"));
        assertEquals("inverted", option("CPOL"));
        assertTrue(this.<AbstractButton>widget(mode, "cmpInterrupt").isSelected());
        assertTrue(mode.getInterrupts().containsKey("CMI"));
        // The reload restores the pins and modules of the selected initializer.
        assertTrue(requested("CVR") && held("C1INB"));
        action("initializerChanged", 1);
        assertEquals("initializerNew", model(mode).getSelectedInitializer().getName());
        assertEquals("C1IND", option("CCH"));
        assertEquals("not inverted", option("CPOL"));
        assertTrue(held("C1IND"));
    }

    @Test
    public void onlyASavedTrueReloadsTheInterrupt() throws Exception {
        mode = saveAndReopen("");
        assertFalse(model(mode).getUseInterrupt());
        click("cmpInterrupt");
        // With the key missing, the reload leaves the interrupt off, so only a saved true turns it
        // on.
        mode = saveAndReopen("setting.CMI=true");
        assertFalse(model(mode).getUseInterrupt());
        assertFalse(this.<AbstractButton>widget(mode, "cmpInterrupt").isSelected());
    }
}
