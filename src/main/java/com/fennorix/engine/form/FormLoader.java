package com.fennorix.engine.form;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.ui.core.Control;
import com.fennorix.ui.script.ScriptHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Reads forms from form files. A control is a type byte (0 PopupForm, 1 ContainerControl,
 * 2 ScrollList, 3 TextControl, 4 ListItem, 5 ListAccessory, 6 InvocationTarget), then what its
 * load, readSettings and readControls read.
 */
public final class FormLoader {
    private static FormLoader instance;

    public static FormLoader getInstance() {
        if (instance == null) {
            instance = new FormLoader();
        }
        return instance;
    }

    public final ScriptHandler createHandler(String name) {
        return new ScriptHandler(name);
    }

    /**
     * The form in the file name of the assets folder; a file that cannot be read throws
     * UncheckedIOException.
     */
    public final PopupForm loadForm(String name) {
        try (InputStream in = GameEngine.openAsset(name)) {
            return (PopupForm)readControl(new DataInputStream(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FormControl readControl(DataInputStream stream) throws IOException {
        FormControl control;
        byte type = stream.readByte();
        switch (type) {
        case 0:
            control = new PopupForm();
            break;
        case 1:
            control = new ContainerControl();
            break;
        case 2:
            control = new ScrollList();
            break;
        case 3:
            control = new TextControl();
            break;
        case 4:
            control = new ListItem();
            break;
        case 5:
            control = new ListAccessory();
            break;
        case 6:
            control = new InvocationTarget();
            break;
        default:
            throw new IOException("Unknown control type " + type);
        }
        control.load(stream);
        control.readSettings(stream);
        control.readControls(stream);
        if (control instanceof PopupForm) {
            register((PopupForm)control, control.getControls());
        }
        return control;
    }

    // Names every control of the form's tree in the form and tells each its form.
    private static void register(PopupForm form, List controls) {
        for (Object child : controls) {
            Control control = (Control)child;
            control.setParentForm(form);
            form.controlsByName.put(control.getName(), control);
            if (control.getControls() != null) {
                register(form, control.getControls());
            }
        }
    }
}
