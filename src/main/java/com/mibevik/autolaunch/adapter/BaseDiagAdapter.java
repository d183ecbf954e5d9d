/*
 * Shows a list of entries, one HashMap per row, whose "name", "name_zh" and "icon" values are
 * field names in R.string and R.drawable. getView picks one of two row layouts from the
 * MENU_CLICK_TYPE preference. It caches the row's views in a BaseDiagItem tag and turns each name
 * into a resource by reflection every time a row is bound. The constructor's language decides
 * which name is shown, and refresh swaps in a new list and redraws.
 */
package com.mibevik.autolaunch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cnlaunch.AutoLaunch.R;

import com.mibevik.expeditionphone.inteface.IBaseDiagAdapterInterface;
import com.mibevik.image.AsyncImageView;
import com.mibevik.util.MySharedPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class BaseDiagAdapter extends com.mibevik.adapter.BaseDiagAdapter implements IBaseDiagAdapterInterface {
    /**
     * View holder kept as each row view's tag so recycled rows skip findViewById; fields the
     * chosen layout does not fill stay null.
     */
    class BaseDiagItem {
        AsyncImageView itemImage;
        TextView carName;
        TextView carNameText;
        ImageView free;
        AsyncImageView sigl;
    }

    private Bitmap bm;
    private Typeface mTypeface;
    private Context context;
    private LayoutInflater inflater;
    private List<HashMap<String, Object>> listImage;
    private String language;
    private String preIconString = "init";
    
    public BaseDiagAdapter(Context context
            , List<HashMap<String, Object>> listImage
            , String language) {
        super(context, listImage, language);
        
        this.context = context;
        this.listImage = listImage;
        this.language = language;
        
        inflater = LayoutInflater.from(this.context);
        // Loaded once per adapter from the app assets and applied only to carNameText of
        // MAIN-layout rows.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "impact.ttf");
    }
    
    @Override
    public int getCount() {
        return (listImage.size() > 0) ? listImage.size() : 0;
    }

    @Override
    public void refresh(List<HashMap<String, Object>> carList) {
        // Keeps the caller's list reference, so later changes to it show on the next redraw;
        // notifyDataSetChanged makes the view call getCount and getView again.
        listImage = carList;
        notifyDataSetChanged();
    }
    
    @Override
    public Object getItem(int position) {
        return listImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void resetViewCache(BaseDiagItem baseItem) {
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        BaseDiagItem baseItem = null;
        
        // A row view is built only when none is recycled, so the layout is chosen once per view
        // and a recycled row keeps that layout even if the preference changes later.
        if (convertView == null) {
            if(MySharedPreferences.getStringValue(context,"MENU_CLICK_TYPE").equals("MAIN")){
                baseItem = new BaseDiagItem();
                
                convertView = inflater.inflate(R.layout.base_item, null);
                
                baseItem.itemImage = (AsyncImageView)convertView.findViewById(R.id.ItemImage);
                baseItem.carName = (TextView)convertView.findViewById(R.id.car_name);
                baseItem.carNameText = (TextView)convertView.findViewById(R.id.CarNameText);
                baseItem.sigl = (AsyncImageView)convertView.findViewById(R.id.sigl);
                // In MAIN rows the sigl image starts hidden, and this adapter never sets an image
                // on it.
                baseItem.sigl.setVisibility(View.INVISIBLE);
                baseItem.free = (ImageView)convertView.findViewById(R.id.free);
                baseItem.carNameText.setTypeface(mTypeface);
            }else if(MySharedPreferences.getStringValue(context,"MENU_CLICK_TYPE").equals("DOWNLOAD")){
                baseItem = new BaseDiagItem();
                
                convertView = inflater.inflate(R.layout.base_item_download, null);
                
                baseItem.itemImage = (AsyncImageView)convertView.findViewById(R.id.ItemImage);
                // The download layout may lack ItemImage; when present it is hidden, and free and
                // sigl stay null for these rows.
                if(baseItem.itemImage!=null)baseItem.itemImage.setVisibility(View.GONE);
                baseItem.carName = (TextView)convertView.findViewById(R.id.car_name);
                baseItem.carNameText = (TextView)convertView.findViewById(R.id.CarNameText);
            }
            
            convertView.setTag(baseItem);
        }
        else {
            baseItem = (BaseDiagItem) convertView.getTag();
            resetViewCache(baseItem);
        }
        
        // Only the exact string "zh" selects the Chinese branch, so a value such as "zh-CN" takes
        // the default branch.
        if (language.equals("zh")) {
            if (listImage.size() > 0) {
                Class<R.string> strClass = R.string.class;
                try {
                    // R.string fields are static ints, so the field named by "name_zh" is read
                    // with a null receiver to get the id; an unknown name throws, is only logged,
                    // and leaves the text views as they were.
                    Field nameZhField = strClass.getDeclaredField(listImage.get(position).get("name_zh").toString());
                    int nameZhId = nameZhField.getInt(null);
                    baseItem.carName.setText(context.getResources().getText(nameZhId));
                    
                    // The Chinese name goes to carName unchanged. carNameText gets it upper-cased
                    // only when it reads exactly "EOBD"; otherwise carNameText gets the
                    // upper-cased "name" string.
                    if(context.getResources().getText(nameZhId).equals("EOBD")) {
                        if(baseItem.carNameText!=null)baseItem.carNameText.setText(context.getResources().getText(nameZhId).toString().toUpperCase());
                    } else {
                        Field localField = strClass.getDeclaredField(listImage.get(position).get("name").toString());
                        int id = localField.getInt(null);
                        if(baseItem.carNameText!=null)baseItem.carNameText.setText(context.getResources().getText(id).toString().toUpperCase());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (listImage.size() > 0) {
                Class<R.string> strClass = R.string.class;
                try {
                    Field localField = strClass.getDeclaredField(listImage.get(position).get("name").toString());
                    int id = localField.getInt(null);
                    // Outside Chinese, both text views show the same "name" string upper-cased, so
                    // "abc" becomes "ABC".
                    baseItem.carName.setText(context.getResources().getText(id).toString().toUpperCase());
                    if(baseItem.carNameText!=null)baseItem.carNameText.setText(context.getResources().getText(id).toString().toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        if(listImage.size() > 0){
            Class<R.drawable> rClass = R.drawable.class;
            try {
                // The "icon" value is resolved the same way against R.drawable; a failed lookup is
                // logged and the image keeps its previous content.
                Field localField = rClass.getDeclaredField(listImage.get(position).get("icon").toString());
                int id = localField.getInt(null);
                baseItem.itemImage.setImageResource(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return convertView;
    }
    
    public static float px2pxByHVGA(Context context, float pxValue) {
        // Adds half a pixel, scales by display density, then adds half a pixel again without
        // rounding: 10 px at density 1.5 gives 10.5 × 1.5 + 0.5 = 16.25.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue + 0.5f) * scale + 0.5f;
    }
}
