/*
 * Creates its single instance on the first getInstance. Each createDialog reads the named file
 * again through FormLoader and returns a new PopupForm, and an unreadable file throws
 * UncheckedIOException.
 */
package com.fennorix.engine.world.dialog;

import com.fennorix.engine.form.FormLoader;
import com.fennorix.engine.form.PopupForm;

/**
 * Makes dialogs from the form files of the assets folder.
 */
public final class DialogManager
{
    private static DialogManager instance;

    public static DialogManager getInstance()
    {
        if( instance == null )
        {
            instance = new DialogManager();
        }

        return instance;
    }

    public final PopupForm createDialog( final String name )
    {
        return FormLoader.getInstance().loadForm( name );
    }
}
