/*
 * Adapter that renders comment rows for a ListView from a list of string maps. Each map supplies
 * the author name, comment text, time, avatar path and attachment path. The constructor keeps the
 * list, sets up the shared Universal Image Loader instance with rounded-corner options, and gets a
 * layout inflater. getView reuses row views through a ViewHolder, fills the texts, and loads the
 * avatar and attachment with Picasso from paths on the server. Loading errors are logged rather
 * than thrown.
 */
package com.lanradex.mt.myfarm.Platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_All_Comments extends BaseAdapter
{
    int pos;
    private Activity activity;
    LayoutInflater inflater=null;
    private  ArrayList<HashMap<String, String>> requestdata;
    DisplayImageOptions options;
    public  ImageLoader imageLoader;

    /**
     * All setup runs inside one try whose catch is empty, so a failing step leaves every field
     * assigned after it null, with nothing logged.
     */
    public Adapter_All_Comments(ArrayList<HashMap<String, String>> data, Activity a)
    {
        try {
            activity = a;

           requestdata = data;

            imageLoader=ImageLoader.getInstance();
            // The shared singleton is initialised with default settings for this activity each
            // time an adapter is built.
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

            // Corners are rounded with radius 10, the launcher icon shows while loading, bitmaps
            // are cached in memory and rotated by EXIF data, and RGB_565 uses 2 bytes per pixel
            // instead of 4.
            options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(10))
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            inflater= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch (Exception ex){}
    }

    public int getCount()
    {
        // The row count is the size of the list passed to the constructor.
        return requestdata.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row's map, so callers must index the data list to
        // get a row's values.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder is stored in the
        // view's tag so the findViewById lookups run once per row view.
        if (vi==null)
        {
            // Inflated with a null parent, so the layout parameters of the XML root are not
            // applied.
            vi = inflater.inflate(R.layout.format_comment, null);
            holder = new ViewHolder();
            holder.tvname = (TextView) vi.findViewById(R.id.tvname);
            holder.tvmsg = (TextView) vi.findViewById(R.id.tvmsg);
            holder.tvtime = (TextView) vi.findViewById(R.id.tvtime);
            holder.imagecomment =(ImageView) vi.findViewById(R.id.postAttachment);
            holder.linear=(LinearLayout) vi.findViewById(R.id.linear);
            holder.imgphoto=(CircleImageView)vi.findViewById(R.id.imgphoto);
            vi.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) vi.getTag();
        }

        HashMap<String, String> latestPost = new HashMap<String, String>();

        latestPost = requestdata.get(position);

        // A missing key gives null, and TextView shows null text as empty.
        String postcode = latestPost.get("postcode");
        String iscomment = latestPost.get("iscomment");
        String curDate = latestPost.get("curdate");
        String userimage = latestPost.get("userimage");
        String imagecomment= latestPost.get("imagecomment");
        String firstname = latestPost.get("firstname");

        try {
            holder.tvtime.setText(curDate);
            holder.tvmsg.setText(iscomment);
            holder.tvname.setText(firstname);


            try {
                // Empty or blank paths show the default user drawable; a null path throws on trim,
                // and the inner catch logs it, leaving whatever image a recycled view already
                // held.
                if(userimage.trim().equals("")){
                    holder.imgphoto.setImageResource(R.drawable.moocall_user);
                }else{
                    // The stored value is a relative path appended to the server prefix; the
                    // default drawable shows until loading finishes.
                    Picasso.with(activity).load("http://farmhub.example/admin_panel/"+userimage).placeholder(R.drawable.moocall_user).into(holder.imgphoto);
                }
            }catch (Exception e){
                Log.e("imageerror",""+e.toString());
            }
            try{
                // Unlike the avatar, no emptiness check is made, so every row requests an
                // attachment image.
                Picasso.with(activity).load("http://farmhub.example/admin_panel/"+imagecomment).into(holder.imagecomment);
            }catch (Exception e){
                Log.e("imageerror",""+e.toString());
            }
        } catch (Exception e)
        {
            Log.e("Error",""+e.toString());
        }
        return vi;
    }
    static class ViewHolder {
        TextView tvname;
        TextView tvmsg;
        ImageView imagecomment;
        /**
         * Static, so all holders share one field, which holds the layout of the most recently
         * inflated row.
         */
        public static LinearLayout linear;
        CircleImageView imgphoto;
        TextView tvtime;
    }
    private String getpreferences(String key){
        // Returns "0" when the key is not stored.
        return activity.getSharedPreferences("pref",Context.MODE_PRIVATE).getString(key,"0");
    }
    private void SavePreferences(String key, String value){
        SharedPreferences shared = activity.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.commit();
    }
}
