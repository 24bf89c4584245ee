/*
 * Runnable posted by BaseDialogFragment.dismiss that performs the delayed close through
 * dismissDialog.
 */
package com.brivenor.thumb.common.base;

class DialogDismissTask implements Runnable
{
    final BaseDialogFragment dialog;

    DialogDismissTask( BaseDialogFragment dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.dismissDialog();
    }
}
