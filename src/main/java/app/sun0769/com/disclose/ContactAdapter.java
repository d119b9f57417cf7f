/*
 * Adapts a list of string-keyed maps to list rows showing title, username and sourcedate text.
 * When a "logo" value is present, an image is loaded from that URL by AsyncImgLoader. Inflated row
 * views are reused through a ViewHolder stored as the view's tag, so findViewById runs only once
 * per row view. The constructor sets a placeholder bitmap on BitmapManager.INSTANCE, decoded from
 * list_def_bg.
 */
package app.sun0769.com.disclose;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.sun0769.com.R;

import com.solmetra.android.net.AsyncImgLoader;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ContactAdapter extends BaseAdapter {

    private AsyncImgLoader asyncImageLoader;
    /**
     * Held by reference; getCount and getView read it live, so changes appear only after the list
     * view refreshes.
     */
    private List<Map<String,Object>> items ;

    LayoutInflater layoutInflater;

    public ContactAdapter(List<Map<String,Object>> items, Context context) {
        this.items = items;
        asyncImageLoader = new AsyncImgLoader(context);
        layoutInflater = LayoutInflater.from(context);
        // Runs on every construction, replacing any placeholder set earlier.
        BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(context.getResources(), R.drawable.list_def_bg));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
    	
        // The position serves as the id, so ids follow row order, not item identity.
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView username;
        TextView sourcedate;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            convertView = layoutInflater.inflate(R.layout.disclose_index_listview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.bllvimageView1);
            holder.title = (TextView) convertView.findViewById(R.id.blviewtextView1);
            holder.username = (TextView) convertView.findViewById(R.id.blviewtextView2);
            holder.sourcedate = (TextView) convertView.findViewById(R.id.blviewtextView3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // String concatenation turns a missing key into the text "null".
        holder.title.setText(""+items.get(position).get("title"));
        holder.username.setText(""+items.get(position).get("username"));
        holder.sourcedate.setText(""+items.get(position).get("sourcedate"));
        
        // A missing or null logo becomes the empty string, leaving the image hidden.
        String url = Objects.toString(items.get(position).get("logo"), "");
        // Hidden first because a recycled row may still show the previous item's image.
        holder.imageView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(url)){
        	asyncImageLoad(holder.imageView,url,""+items.get(position).get("title"));
        	holder.imageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Hands the URL and target view to the loader, which fills the view later.
     */
    private void asyncImageLoad(ImageView imageView,String path,String imageName) {
    	asyncImageLoader.loadBitmap(path, imageView);
    }



}
