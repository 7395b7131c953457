package com.fennorix.engine.world.dialog;

import com.fennorix.engine.form.FormLoader;
import com.fennorix.engine.form.PopupForm;

import java.io.IOException;
import java.io.UncheckedIOException;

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
        try
        {
            return FormLoader.getInstance().loadForm( name );
        }
        catch( final IOException e )
        {
            throw new UncheckedIOException( e );
        }
    }
}
