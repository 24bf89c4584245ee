/*
 * Gives subclasses a title-less, transparent dialog four fifths of the screen wide, along with the
 * activity, application context and UserSession. While the input method is active, dismiss hides
 * the soft keyboard first. It then closes the dialog 100 ms later through DialogDismissTask and
 * dismissDialog.
 */
package com.brivenor.thumb.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brivenor.thumb.UserSession;

public class BaseDialogFragment extends DialogFragment
{
    public UserSession appHelper;
    protected Context appContext;
    public Activity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        activity = this.getActivity();
        appContext = activity.getApplicationContext();
        appHelper = UserSession.getInstance(activity);

        final Dialog dialog = super.onCreateDialog( savedInstanceState );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource( android.R.color.transparent );
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For a screen width of 1080 this gives 1080 * 4 / 5 = 864; integer division drops any
        // fraction.
        layoutParams.width = this.appHelper.getScreenWidth() * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes( layoutParams );

        return dialog;
    }

    @Override
    public void dismiss()
    {
        // getView() must return the fragment's content view here, since its context and window
        // token are used.
        final View contentView = getView();

        InputMethodManager imm = (InputMethodManager) contentView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( imm.isActive() )
        {
            // Hide the keyboard first, then dismiss shortly after.
            imm.hideSoftInputFromWindow( contentView.getApplicationWindowToken(), 0 );
            contentView.postDelayed( new DialogDismissTask( this ), 100L );
        }
        else
        {
            super.dismiss();
        }
    }

    /**
     * Calls the inherited dismiss directly, which skips the keyboard check in the override, and
     * swallows any exception raised when the delayed call runs.
     */
    final void dismissDialog()
    {
        try
        {
            super.dismiss();
        }
        catch ( Exception ex )
        {
        }
    }
}
