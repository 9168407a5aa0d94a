package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Stand-in for the host's mode panel, written from its callers: the initializer bar (pick one,
 * add, remove, its name and comment, each sent as an "action" viewer event) above the panel
 * getIt() that a mode's viewer lays itself out in. The setters send no events.
 */
public class ModeContainer extends JPanel {

    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private final JPanel it = new JPanel();
    private final JPanel bar = new JPanel(new GridLayout(0, 4, 4, 4));
    private final JComboBox<String> initializerBox = new JComboBox<>();
    private final JTextField name = new JTextField();
    private final JTextField comment = new JTextField();
    private List<Initializer> initializers = new ArrayList<>();
    private boolean updating; // true while a setter fills the bar

    public ModeContainer() {
        JButton add = new JButton("Add");
        JButton remove = new JButton("Remove");
        bar.add(new JLabel("Initializer"));
        bar.add(initializerBox);
        bar.add(add);
        bar.add(remove);
        bar.add(new JLabel("Name (Enter)"));
        bar.add(name);
        bar.add(new JLabel("Comment (Enter)"));
        bar.add(comment);
        initializerBox.addActionListener(e -> {
            if (!updating) {
                fireViewerEvent("action", "initializerChanged", initializerBox.getSelectedIndex());
            }
        });
        add.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        remove.addActionListener(e -> fireViewerEvent("action", "removeInit", null));
        name.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", name.getText());
            setSelectedInitializer(initializerBox.getSelectedIndex());
        });
        comment.addActionListener(e -> fireViewerEvent("action", "initializerComment", comment.getText()));
    }

    /** The panel that the viewer lays itself out in. */
    public JPanel getIt() {
        return it;
    }

    public void relayout() {
        removeAll();
        setLayout(new BorderLayout());
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
        revalidate();
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
        setSelectedInitializer(0);
    }

    /** Shows the initializers' names, selecting the one at index, and its name and comment. */
    public void setSelectedInitializer(int index) {
        updating = true;
        initializerBox.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerBox.addItem(initializer.getName());
        }
        initializerBox.setSelectedIndex(index);
        name.setText(initializers.get(index).getName());
        comment.setText(initializers.get(index).getComment());
        updating = false;
    }

    public void fireViewerEvent(String type, String property, Object value) {
        ViewerEvent event = new ViewerEvent(type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    protected void cleanUp() {
        listeners.clear();
        initializers = new ArrayList<>();
    }
}
