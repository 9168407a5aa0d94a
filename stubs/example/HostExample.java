package example;

import altetix.Cmp_controlv4DefaultMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import java.awt.BorderLayout;
import java.io.File;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The start, part of the stand-in host (stubs/): does the host's part for one comparator module.
 * It builds the module from the device data, creates the real mode on it, shows the mode's real
 * panel above a small Pin Manager, and cleans the mode up when the window closes.
 * Generate writes the module's code into the folder, Save its configuration, which the next start
 * on that folder reloads.
 * Arguments: the module name (CMP1 by default), the folder (out by default).
 */
public class HostExample {

    public static void main(String[] args) {
        String name = args.length > 0 ? args[0] : "CMP1";
        File folder = new File(args.length > 1 ? args[1] : "out");
        PCGManager manager = PCGManager.getManager();
        Cmp_controlv4DefaultMode mode = new Cmp_controlv4DefaultMode(manager.createModule(name));
        File saved = new File(folder, name.toLowerCase() + ".properties");
        if (saved.exists()) {
            mode.reloadConfiguration(ReloadModuleData.read(saved));
            System.out.println("[host] " + name + " reloaded from " + saved);
        }
        SwingUtilities.invokeLater(() -> {
            mode.enableMode();
            mode.additionalActions();
            System.out.println("[host] " + name + " opened: " + mode.getConfigurationDescription());

            // the host's Pin Manager: a pin function given to or taken from the module, and a
            // configuration bit that locks or unlocks it
            JComboBox<String> function = new JComboBox<>(manager.getPinFunctions().toArray(new String[0]));
            JPanel pinManager = new JPanel();
            pinManager.add(new JLabel("Pin Manager"));
            pinManager.add(function);
            JButton allocate = new JButton("Allocate");
            allocate.addActionListener(e -> manager.allocatePin((String) function.getSelectedItem(), mode));
            JButton deallocate = new JButton("Deallocate");
            deallocate.addActionListener(e -> manager.deallocatePin((String) function.getSelectedItem(), mode));
            JButton lock = new JButton("Lock (config bit)");
            lock.addActionListener(e -> manager.setConfigBit((String) function.getSelectedItem(), true));
            JButton unlock = new JButton("Unlock");
            unlock.addActionListener(e -> manager.setConfigBit((String) function.getSelectedItem(), false));
            pinManager.add(allocate);
            pinManager.add(deallocate);
            pinManager.add(lock);
            pinManager.add(unlock);
            JButton generate = new JButton("Generate");
            generate.addActionListener(e -> manager.generate(folder));
            pinManager.add(generate);
            JButton save = new JButton("Save");
            save.addActionListener(e -> {
                folder.mkdirs();
                mode.getSaveConfiguration().write(saved);
                System.out.println("[host] " + name + " saved in " + saved);
            });
            pinManager.add(save);

            JFrame frame = new JFrame("Stand-in host: " + name);
            frame.add(mode.getViewer(), BorderLayout.CENTER);
            frame.add(pinManager, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    mode.cleanUp();
                    System.out.println("[host] " + name + " removed");
                }
            });
            frame.pack();
            frame.setVisible(true);
        });
    }
}
