/*
 * Dialog that lets the user edit a short message and builds the task that sends a LINE id, a
 * Facebook id, that message and the tags. init supplies the ids, tags and an initial message, and
 * must run before the content view is created for the message to be prefilled and for the title to
 * show the id. On validation the trimmed message is checked against a 60-character limit and
 * stored in the default shared preferences under PREF_MESSAGE. prepareTask then reads the same
 * field again and builds a NewLineIdTask with the context saved when the view was made.
 */
package com.obrenor.seadroid2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvobex.invitemore.R;

public class NewLineIdDialog extends TaskDialog {
    private static final String STATE_TASK_PARENT_DIR =
            "new_dir_task.parent_dir";
		private static final String STATE_TASK_REPO_ID =
            "new_dir_task.repo_id";
    
    private static final String STATE_ACCOUNT = "new_dir_task.account.account";
    private EditText messageText;
    private ImageView clearMessage;
    String[] tags = {};
    String LineID;
    String FbID;
    String message;
    private Context mContext;
    
    public static final String PREF_MESSAGE = "pref_message_key";
    public String getNewMessage() {
        return messageText.getText().toString().trim();
    }
    
    /**
     * Stores the values by reference only; nothing is shown until the content view and dialog are
     * built.
     */
    public void init (String liID, String faID, String[] Tag, String msg) {
    	LineID=liID;
    	FbID=faID;
    	tags = Tag;
    	message = msg;
    }
    
          
    @Override
    protected void onSaveDialogContentState(Bundle outState) {
    }

    @Override
    protected View createDialogContentView(LayoutInflater inflater,
            Bundle savedInstanceState) {
		// Kept for prepareTask, so prepareTask relies on this method having run first.
		mContext = getContext();
        View view = inflater.inflate(R.layout.dialog_share_line_id, null);
        messageText = view.findViewById(R.id.new_dir_name);
        
        // A null or empty message leaves the field as the layout defines it.
        if (message != null && message.length() > 0)
        {
	        messageText.setText(message);
        }
        
        clearMessage = view.findViewById(R.id.iv_delete_new_dir_name);
        // The clear icon shows only while the field has focus and holds non-blank text, so
        // whitespace alone counts as empty.
        messageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && messageText.getText().toString().trim().length() > 0) {
                    clearMessage.setVisibility(View.VISIBLE);
                } else {
                    clearMessage.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Unlike the focus listener, this ignores focus: typing a non-blank character shows the
        // icon and deleting down to blanks hides it.
        messageText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (messageText.getText().toString().trim().length() > 0) {
                    clearMessage.setVisibility(View.VISIBLE);
                } else {
                    clearMessage.setVisibility(View.INVISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                    
            }
        });
        
        clearMessage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                messageText.setText("");
            }
        });
        
        return view;
    }

    @Override
    protected void onDialogCreated(Dialog d) {
    	// String concatenation puts the id after the translated title, so a null LineID shows as
    	// the text "null".
    	d.setTitle(getResources().getString(R.string.share_line_id) + " - " + LineID);
			d.getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onValidateUserInput() throws Exception {
        String MessageStr = getNewMessage();
        // The limit applies after trimming, so 61 visible characters fail while 60 characters
        // padded with spaces pass; the thrown message is the localized error text.
        if (MessageStr.length() > 60)
        {
        	String msg = getActivity().getResources().getString(R.string.share_message_max_length);
        	throw new Exception(msg);
        }
        
        SharedPreferences.Editor sharedPref =  PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
        sharedPref.putString(PREF_MESSAGE, MessageStr);
        // commit writes synchronously, so the stored message is on disk before validation returns.
        sharedPref.commit();

    }

    @Override
    protected void disableInput() {
        super.disableInput();
        messageText.setEnabled(false);
    }

    @Override
    protected void enableInput() {
        super.enableInput();
        messageText.setEnabled(true);
    }

    @Override
    protected NewLineIdTask prepareTask() {
        // Reads the same view as messageText and trims again, giving the same value that was
        // validated and saved.
        String newMessage =
            ((EditText)getContentView().findViewById(R.id.new_dir_name))
            .getText().toString().trim();

	      return new NewLineIdTask(mContext, LineID, FbID, newMessage, tags);	        
    }
}
