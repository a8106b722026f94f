package com.lanradex.mt.myfarm.Platform;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

/**
 * Comments of one community post (extra "recent" = post id): shows the post list's comment popup
 * (Adapter_All_Posts_Recycle.showPopupcomment: the comments, a new one, and a row's Copy / Edit / Delete),
 * and closes with it.
 */
public class Comment_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Adapter_All_Posts_Recycle posts = new Adapter_All_Posts_Recycle(FragmentCommunity.requestdata, this, new RecyclerView(this));
        posts.showPopupcomment(getIntent().getStringExtra("recent"), getSharedPreferences("pref", MODE_PRIVATE).getString("firstname", ""));
        posts.dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
