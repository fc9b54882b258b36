/*
 * Shows a list of user cards in a RecyclerView, binding each row from a map of string fields. The
 * line ID becomes the title; the row also shows a message, two game tags turned into display
 * titles by CardRowUtils, a country code and a profile picture. Empty fields hide their views.
 * Tapping a row copies its line ID to the clipboard, shows it in a toast and opens the LINE
 * add-friend URL for it in an outside app.
 */
package com.ixvobex.invitemore;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    /**
     * This is the caller's own list, stored as given. Changes the caller makes to it appear only
     * after the adapter is notified.
     */
    private ArrayList<HashMap<String, String>> mData = null;
    private Context mContext = null;
    /**
     * Built once here, so the tag arrays are read from resources once rather than on every bind.
     */
    private CardRowUtils mRowUtil = null;

    public CardAdapter(ArrayList<HashMap<String, String>> data , Context context) {
        mData = data;
        mContext = context;
        mRowUtil = new CardRowUtils(context);
    }

    // 自定義的ViewHolder，持有每個Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtTitle;
        private TextView txtMsg;
        private TextView txtTag1;
        private TextView txtTag2;
        private TextView txtCountryCode;
        private ImageView mImg;


        /**
         * Looks up the row's views once, and makes the holder itself handle clicks on the whole
         * row.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtTitle = itemView.findViewById(R.id.card_main_inner_simple_title);
            txtMsg = itemView.findViewById(R.id.card_main_inner_simple_message);
            txtTag1 = itemView.findViewById(R.id.card_main_inner_game_tag_1);
            txtTag2 = itemView.findViewById(R.id.card_main_inner_game_tag_2);
            txtCountryCode = itemView.findViewById(R.id.card_main_inner_country_code);
            mImg = itemView.findViewById(R.id.card_thumbnail_img);
        }


        @Override
        public void onClick(View view) {
            String line_id = "";
            // getAdapterPosition gives the row's current index in mData, which can differ from the
            // position it was bound at if items have moved.
            HashMap<String, String> hmap = mData.get(getAdapterPosition());
            if(hmap != null) {
                line_id = hmap.get("line_id");

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The line ID goes onto the clipboard before the outside app opens, so it can be
                // pasted there.
                clipboard.setText(line_id);

                Toast.makeText(mContext, line_id, Toast.LENGTH_SHORT).show();

                //剪貼簿上有文字後 用外部程式開啟 LINE 加好友網頁
                launch_player(line_id);
            }
        }

        private void launch_player(String line_id) {
            String url = "http://line.me/R/ti/p/~" + line_id;

            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
            // NEW_TASK is required because mContext need not be an Activity, and starting an
            // activity from a non-Activity context needs this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
    @NonNull
    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_online_row_item, parent, false);
        return new CardAdapter.ViewHolder(view);
    }

    // 加載數據到ViewHolder中的組件中
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If the row's map is null, every field stays empty. The title is then blank, the message,
        // tags and country code are hidden, and no photo is loaded.
        String line_id = "";
        String msg = "";
        String fb_id = "";
        String str_game_tag_1 = "";
        String str_game_tag_2 = "";
        String str_country_code = "";

        HashMap<String, String> hmap = mData.get(position);
        if(hmap != null) {
            line_id = hmap.get("line_id");
            msg     = hmap.get("message");
            fb_id     = hmap.get("fb_id");
            // convert to textual view
            str_game_tag_1  = mRowUtil.getGameTagTitleByValue(hmap.get("game_tag_1"));
            str_game_tag_2  = mRowUtil.getGameTagTitleByValue(hmap.get("game_tag_2"));
            str_country_code = hmap.get("country_code");

        }

        // bind the card components

        if(holder.txtTitle != null) {
            holder.txtTitle.setText(line_id);
        }

        if(holder.txtMsg != null ) {
            // Only an empty message hides the view. A null message, from an absent key, takes the
            // else branch and shows an empty text view.
            if (msg != null && msg.length() == 0) {
                holder.txtMsg.setVisibility(View.GONE);
            } else {
                holder.txtMsg.setText(msg);
                holder.txtMsg.setVisibility(View.VISIBLE);
            }
        }

        if(holder.txtTag1 != null ) {
            if (str_game_tag_1.length() == 0) {
                holder.txtTag1.setVisibility(View.GONE);
            } else {
                holder.txtTag1.setText(str_game_tag_1);
                holder.txtTag1.setVisibility(View.VISIBLE);
            }
        }

        if(holder.txtTag2 != null ) {
            if (str_game_tag_2.length() == 0) {
                holder.txtTag2.setVisibility(View.GONE);
            } else {
                holder.txtTag2.setText(str_game_tag_2);
                holder.txtTag2.setVisibility(View.VISIBLE);
            }
        }

        // A missing view and a null code both skip this block, leaving the view's visibility as it
        // was.
        if(holder.txtCountryCode != null && str_country_code != null) {
        if (str_country_code.length() == 0) {
            holder.txtCountryCode.setVisibility(View.GONE);
        } else {
            holder.txtCountryCode.setText(str_country_code);
            holder.txtCountryCode.setVisibility(View.VISIBLE);
        }
        }

        // The icon is reset first, so a row without fb_id shows the icon rather than a photo left
        // from a recycled row.
        holder.mImg.setImageResource(R.mipmap.ic_launcher);
        if(fb_id != null && fb_id.length() > 0) {
            // load the Facebook profile picture
            String fb_photo_url = "https://graph.facebook.com/" + fb_id + "/picture?type=normal";
            // Glide loads the picture URL asynchronously, crops it to fill the image and shows the
            // launcher icon until the picture arrives.
            Glide.with(mContext).load(fb_photo_url).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.mImg);
        }



    }

    // 獲取數據數量
    @Override
    public int getItemCount() {
        return mData.size();
    }


}
