/*
 * Base adapter for list rows that runs a skin pass over each bound row and tracks which items the
 * user has read. Subclasses bind their own fields in convert and then call super.convert, so skin
 * injection runs after their values are set. The read set is an in-memory map kept in a disk cache
 * under a key the caller supplies. getReadData loads it, getItemIsRead queries it, and
 * writeItemRead adds one key, saves the map and refreshes the list. Calling getReadData before
 * rows bind lets the read colors reflect what was stored.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.ThisAppApplication;
import com.app.theme.SkinManager;
import com.app.utils.diskcache.cachemanager.DiskCacheManager;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.melnefen.basett.R;

import java.util.HashMap;

/**
 * @Description:基础适配器
 */
public abstract class BaseAdapter<T> extends SuperBaseAdapter<T> {

	/**
	 * Kept only so the disk cache can be opened on each read and write.
	 */
	private Context mContext;
	/**
	 * Read item ids are held as keys. The field is null until getReadData finds a stored map or
	 * writeItemRead first runs; while it is null, every item counts as unread.
	 */
	private HashMap<Integer,Integer> mHashMap;
	public BaseAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder holder, T item, int position) {
		View view = holder.getRootView();
		changeListViewNight(view);
	}
	
	/**
	 * Only a ViewGroup root is passed on to skin injection; a root that is a single plain View
	 * gets no skin pass here.
	 */
	private void changeListViewNight(View view){
		if(view!=null&&view instanceof ViewGroup){
			ViewGroup vp = (ViewGroup) view;
			setViewNight(vp);
		}
	}
	
	protected void setViewNight(View v) {
		if (v != null) {
			SkinManager.getInstance().injectSkin(v);
		}
	}
	
	/**
	 * Chooses one of four text colors from two flags: night skin (needChangeSkin) and whether the
	 * id is read. For example, night and read gives skin_list_item_read_txt_color_night. The view
	 * tag names the same resource and attribute as the color just applied.
	 */
	protected void setReadView(BaseViewHolder holder,int viewid,int id){
		if (SkinManager.getInstance().needChangeSkin()) {
			if(getItemIsRead(id)){
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_list_item_read_txt_color_night));
				holder.getView(viewid).setTag("skin:skin_list_item_read_txt_color_night:textColor");
			}else{
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_day_column_list_txt_color_night));
				holder.getView(viewid).setTag("skin:skin_day_column_list_txt_color_night:textColor");
			}
		} else {
			if(getItemIsRead(id)){
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_list_item_read_txt_color));
				holder.getView(viewid).setTag("skin:skin_list_item_read_txt_color:textColor");
			}else{
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_day_column_list_txt_color));
				holder.getView(viewid).setTag("skin:skin_day_column_list_txt_color:textColor");
			}
		}
	}
	
	/**
	 * Only the skin mode picks the color here, since both read branches apply the same resource.
	 * The date text therefore looks the same whether or not the item was read.
	 */
	protected void setReadViewNewsTime(BaseViewHolder holder,int viewid,int id){
		if (SkinManager.getInstance().needChangeSkin()) {
			if(getItemIsRead(id)){
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_list_item_read_txt_color_night));
				holder.getView(viewid).setTag("skin:skin_list_item_read_txt_color_night:textColor");
			}else{
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_list_item_read_txt_color_night));
				holder.getView(viewid).setTag("skin:skin_list_item_read_txt_color_night:textColor");
			}
		} else {
			if(getItemIsRead(id)){
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_list_item_read_txt_color));
				holder.getView(viewid).setTag("skin:skin_list_item_read_txt_color:textColor");
			}else{
				holder.setTextColor(viewid, ThisAppApplication.getInstance().getResources()
						.getColor(R.color.skin_list_item_read_txt_color));
				holder.getView(viewid).setTag("skin:skin_list_item_read_txt_color:textColor");
			}
		}
	}
	
	/**
	 * Replaces the whole in-memory set with the map stored under this key, opening and closing the
	 * cache around the read. If nothing is stored, the map ends up null.
	 */
	public void getReadData(String md5_string){
		DiskCacheManager.getInstance().open(mContext);
		mHashMap=(HashMap<Integer, Integer>) DiskCacheManager.getInstance().getAsSerializable(md5_string);
		DiskCacheManager.getInstance().close();
	}
	
	/**
	 * Only key presence matters; the stored values are never read.
	 */
	public boolean getItemIsRead(int id){
		if(mHashMap!=null&&mHashMap.containsKey(id)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Creates the map on first use and records the key. It then writes the whole map back under
	 * md5_string, so the same key must be passed to getReadData for the state to survive a reload.
	 */
	public void writeItemRead(String md5_string,int key,int txt_id){
		if(mHashMap==null){
			mHashMap=new HashMap<Integer, Integer>();
		}
		mHashMap.put(key, key);
		DiskCacheManager.getInstance().open(mContext);
		DiskCacheManager.getInstance().put(md5_string, mHashMap);
		DiskCacheManager.getInstance().close();
		// Rebinds the visible rows so the newly read item picks up its read color.
		notifyDataSetChanged();
	}
}
