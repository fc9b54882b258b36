/*
 * Wraps a subclass's content view, together with a hidden red error line, in an AlertDialog with
 * OK and Cancel. OK's click listener is replaced when the dialog is shown. A click then calls
 * onValidateUserInput, disables OK and runs a fresh Task from prepareTask on the thread pool
 * through TaskRunner. When the task finishes, onPostExecute dismisses the dialog if taskException
 * is null. Otherwise it shows the exception's message and enables OK again, so the user can retry.
 */
package com.obrenor.seadroid2.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvobex.invitemore.R;
import com.obrenor.seadroid2.SeafException;
import com.obrenor.seadroid2.util.ConcurrentAsyncTask;

/**
 * An OK/Cancel dialog around a content view. OK validates the input, then runs the prepared task
 * off the main thread; the dialog closes when the task ends without an exception, else it shows
 * the exception's message and stays open.
 */
public abstract class TaskDialog extends DialogFragment {
    private View contentView;
    private TextView errorText;
    private AlertDialog dialog;

    public abstract static class Task {
        /**
         * runTask returns nothing and throws no checked exception, so a task reports failure by
         * setting this field. Null means success.
         */
        private SeafException taskException;

        protected abstract void runTask();

        protected void setTaskException(SeafException e) {
            taskException = e;
        }
    }

    protected abstract View createDialogContentView(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * Called on every OK click. An AsyncTask runs only once, so each attempt needs a new Task and
     * a new TaskRunner.
     */
    protected abstract Task prepareTask();

    protected void onDialogCreated(Dialog dialog) {
    }

    protected void onSaveDialogContentState(Bundle outState) {
    }

    /**
     * A thrown exception's message is shown in the error line, and the task is not started.
     */
    protected void onValidateUserInput() throws Exception {
    }

    protected void disableInput() {
        // dialog is assigned in onCreateDialog, so this and enableInput work only after the dialog
        // exists.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    protected void enableInput() {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    }

    protected View getContentView() {
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = createDialogContentView(requireActivity().getLayoutInflater(), savedInstanceState);
        root.addView(contentView);
        errorText = new TextView(requireActivity());
        errorText.setTextColor(Color.RED);
        // Padding is given in pixels, not dp.
        errorText.setPadding(48, 0, 48, 0);
        errorText.setVisibility(View.GONE);
        root.addView(errorText);

        // The null listeners keep the default behavior until onShow replaces OK's listener. Cancel
        // still closes the dialog.
        dialog = new AlertDialog.Builder(requireActivity())
                .setView(root)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Set on show, so that OK does not close the dialog before the task has ended.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> onOkClicked()));
        onDialogCreated(dialog);
        return dialog;
    }

    private void onOkClicked() {
        try {
            onValidateUserInput();
        } catch (Exception e) {
            showError(e.getMessage());
            return;
        }
        // Clears any error left from an earlier attempt before the new one runs.
        errorText.setVisibility(View.GONE);
        // Stops a second click from starting another task while this one runs.
        disableInput();
        ConcurrentAsyncTask.execute(new TaskRunner(prepareTask()));
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state is stored in the same bundle that createDialogContentView receives when
        // the dialog is recreated.
        onSaveDialogContentState(outState);
    }

    private class TaskRunner extends AsyncTask<Void, Void, Void> {
        private final Task task;

        TaskRunner(Task task) {
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params) {
            task.runTask();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (task.taskException == null) {
                dismiss();
            } else {
                showError(task.taskException.getMessage());
                // OK is enabled again so the user can correct the input and start a new task.
                enableInput();
            }
        }
    }
}
