package com.obrenor.seadroid2.ui.dialog;

import android.content.Context;

import com.ixvobex.invitemore.InviteMoreConnection;
import com.obrenor.seadroid2.SeafException;

/**
 * Background task that sends one LINE id, Facebook id, message and tag array through an
 * InviteMoreConnection built from the given context.
 */
class NewLineIdTask  extends TaskDialog.Task {
	String[] tag_arr;
	String LineID;
  String FbID;
   private Context mContext;
  public NewLineIdTask(Context context, String liid, String faid, String message, String[] tag) {
  	LineID=liid;
  	FbID=faid;
  	this.message=message;
  	tag_arr = tag;
  	mContext = context;
  	// The connection is created once here, so each task holds its own.
  	ic = new InviteMoreConnection(mContext);
  }

  private InviteMoreConnection ic;
  String message;

  @Override
  protected void runTask() {
      try {
	      	ic.addNewLineId(LineID, FbID, message, tag_arr);
      } catch (SeafException e) {
          // The failure is recorded on the task instead of being thrown, so runTask returns
          // normally.
          setTaskException(e);
      }
  }
}
