/*
 * Builds, entirely in code, a bottom popup with Cancel and Confirm buttons above three cascading
 * wheels for province, city and district. The constructor builds the views, registers this object
 * as the change listener of all three wheels, and loads the top-level list from AppCityDB under
 * the key "86". showAreaPop sets wheel visibility for the mode, then runs initProvinceData,
 * updateCities and updateAreas in that order, each filling the next wheel from the row chosen
 * above it. Ids given to setParamMap before showing are used to preselect rows. Confirm hands the
 * three resolved beans to the callback; Cancel and a tap above the popup hand it three nulls.
 */
package com.briribex.common.area;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briribex.common.area.adapter.ArrayWheelAdapter;
import com.briribex.common.area.widget.AreaWheelView;
import com.briribex.common.area.widget.OnWheelChangedListener;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.widget.MyPopupWindow;
import com.briribex.data.bean.CityBean;
import com.briribex.data.localdata.AppCityDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementing the wheel listener lets initAreaPopWnd register this same object on all three
 * wheels, and onChanged tells them apart by reference.
 */
public class AreaCaptureView implements OnWheelChangedListener{
	private Activity activity;
	private MyPopupWindow m_picDownPop;
	private Button cancelBtn;
	private Button okBtn;
	private AreaWheelView provinceAreaWheelView;
	private AreaWheelView cityAreaWheelView;
	private AreaWheelView areaAreaWheelView;
	/**
	 * These three ids are set only by setParamMap and never cleared, so a preselection carries
	 * over to every later showAreaPop call.
	 */
	private String areaId;
	private String provinceId;
	private String cityId;
	
	/**
	 * Filled once in initAreaPopWnd; the city and district lists are loaded on demand and cached
	 * in each parent bean's itemlist.
	 */
	private List<CityBean> provinceList = new ArrayList<CityBean>();
	/**
	 * These mirror the wheel positions, and updateAreas uses currProvinceIndex to find the city
	 * list, so updateCities must run before it.
	 */
	private int currProvinceIndex = 0, currCityIndex = 0, currAreaIndex = 0;
	
	private AreaCaptureCallback areaCaptureCallback;	
	private AreaCaptureMode areaCaptureMode;

	public AreaCaptureView(Activity activity) {
		super();
		this.activity = activity;
		initAreaPopWnd();
	}
	
	public AreaCaptureView(Activity activity, AreaCaptureCallback areaCaptureCallback) {
		super();
		this.activity = activity;
		this.areaCaptureCallback = areaCaptureCallback;
		initAreaPopWnd();
	}	
	
	public AreaCaptureCallback getAreaCaptureCallback() {
		return areaCaptureCallback;
	}

	public void setAreaCaptureCallback(AreaCaptureCallback areaCaptureCallback) {
		this.areaCaptureCallback = areaCaptureCallback;
	}

	/**
	 * A mode that was never set becomes AreaCapture_Defalut here, which onInitListData's default
	 * branch shows with all three wheels visible.
	 */
	public AreaCaptureMode getAreaCaptureMode() {
		if(areaCaptureMode == null){
			areaCaptureMode = AreaCaptureMode.AreaCapture_Defalut;
		}
		
		return areaCaptureMode;
	}

	public void setAreaCaptureMode(AreaCaptureMode areaCaptureMode) {
		this.areaCaptureMode = areaCaptureMode;
	}

	/**
	 * The tree is a 45dp top bar, a 0.5dp divider, then a row of three wheels that each have
	 * weight 1 and so share the width equally. This method also assigns the button and wheel
	 * fields, which initAreaPopWnd needs before it can attach listeners.
	 */
	private View onInitAreaCaptureView(){
		int color = Color.rgb(238, 238, 238);
		int colorFont = Color.rgb(121, 121, 121);
		int colorLine = Color.rgb(180, 179, 179);
		LinearLayout mainLinearLayout = new LinearLayout(activity);
		mainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mainLinearLayout.setBackgroundColor(color);
		
		LinearLayout topLayout = new LinearLayout(activity);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(45)));
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setBackgroundColor(color);
		
		// Both buttons share this params object with weight 1, so they split the bar's width
		// around the vertical divider.
		LinearLayout.LayoutParams buttonLayoutParam= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonLayoutParam.weight = 1;
		
		cancelBtn = new Button(this.activity);
		cancelBtn.setLayoutParams(buttonLayoutParam);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setBackgroundColor(color);
		cancelBtn.setText("取消");
		cancelBtn.setTextSize(16);
		cancelBtn.setTextColor(colorFont);
		
		okBtn = new Button(this.activity);
		okBtn.setLayoutParams(buttonLayoutParam);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setBackgroundColor(color);
		okBtn.setText("确定");
		okBtn.setTextSize(16);
		okBtn.setTextColor(colorFont);
		
		
		topLayout.addView(cancelBtn);
		topLayout.addView(onInitImgLine(LinearLayout.VERTICAL, colorLine));
		topLayout.addView(okBtn);
		
		
		LinearLayout listLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 lets the wheel row fill the height left under the top bar in the 300dp window.
		layoutParams.weight = 1;
		
		listLayout.setLayoutParams(layoutParams);
		listLayout.setOrientation(LinearLayout.HORIZONTAL);
		listLayout.setBackgroundColor(color);
		
		LinearLayout.LayoutParams layoutParamsList = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParamsList.weight = 1;
		
		provinceAreaWheelView = new AreaWheelView(activity);
		provinceAreaWheelView.setLayoutParams(layoutParamsList);
		provinceAreaWheelView.setBackgroundColor(color);
		
		cityAreaWheelView = new AreaWheelView(activity);
		cityAreaWheelView.setLayoutParams(layoutParamsList);
		cityAreaWheelView.setBackgroundColor(color);
		
		areaAreaWheelView = new AreaWheelView(activity);
		areaAreaWheelView.setLayoutParams(layoutParamsList);
		areaAreaWheelView.setBackgroundColor(color);
		
		listLayout.addView(provinceAreaWheelView);
		listLayout.addView(cityAreaWheelView);
		listLayout.addView(areaAreaWheelView);
		
		mainLinearLayout.addView(topLayout);
		mainLinearLayout.addView(onInitImgLine(LinearLayout.HORIZONTAL, colorLine));
		mainLinearLayout.addView(listLayout);
	
		return mainLinearLayout;
	}
	
	/**
	 * The orientation decides which side is 0.5dp thick: VERTICAL gives a thin upright line
	 * between the buttons, anything else a thin full-width rule.
	 */
	private View onInitImgLine(int type, int color){
		View imgLine = new View(activity);
		
		if(type == LinearLayout.VERTICAL){
			imgLine.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dip2px(0.5f), LayoutParams.MATCH_PARENT));
		}else{
			imgLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(0.5f)));
		}		
		
		imgLine.setBackgroundColor(color);
		
		return imgLine;
	}
	
	private void initAreaPopWnd() {
		m_picDownPop = new MyPopupWindow(activity);
		// The content view is built first, because the null checks below skip wiring for any
		// button or wheel it did not create.
		View popView = onInitAreaCaptureView();
		
		if(cancelBtn != null){
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(m_picDownPop != null){
						m_picDownPop.dismiss();
					}
	
					if(getAreaCaptureCallback() != null){
						getAreaCaptureCallback().onAreaChangeFinished(null, null, null);
					}
				}
			});
		}
		
		if(okBtn != null){
			okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each level is resolved only if its list is longer than the wheel's current
				// index, so an empty level leaves that bean and every bean below it null. The mode
				// changes only visibility: updateCities always runs, so city and district beans
				// are returned even when their wheels are hidden.
				CityBean provinceBean = null, cityBean = null, areaBean = null;

				if(provinceList.size() > provinceAreaWheelView.getCurrentItem()){
					provinceBean = provinceList.get(provinceAreaWheelView.getCurrentItem());
				}
				
				if(provinceBean != null && provinceBean.getItemlist().size() > cityAreaWheelView.getCurrentItem()){
					cityBean = provinceBean.getItemlist().get(cityAreaWheelView.getCurrentItem());
				}
				
				if(cityBean != null && cityBean.getItemlist().size() > areaAreaWheelView.getCurrentItem()){
					areaBean = cityBean.getItemlist().get(areaAreaWheelView.getCurrentItem());
				}
				
				if(getAreaCaptureCallback() != null){
					getAreaCaptureCallback().onAreaChangeFinished(provinceBean, cityBean, areaBean);
				}
				
				if(m_picDownPop != null){
					m_picDownPop.dismiss();
				}
			}
		});
		}		
        
		if (provinceAreaWheelView != null) {
			provinceAreaWheelView.addChangingListener(this);
		}
		
		if (cityAreaWheelView != null) {
			cityAreaWheelView.addChangingListener(this);
		}
		
		if (areaAreaWheelView != null) {
			areaAreaWheelView.addChangingListener(this);
		}
		
		// Clearing before addAll stops the province list from doubling if this method runs again.
		provinceList.clear();
		provinceList.addAll(AppCityDB.getInstance(activity).getCityBeans("86"));
        m_picDownPop.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a down press with y below -20, that is, more than 20 pixels above the top
				// of the touched view, counts as an outside tap. It reports nulls like Cancel and
				// consumes the event; other touches return false.
				if(event.getY() < -20 && event.getAction() == MotionEvent.ACTION_DOWN){
					if(getAreaCaptureCallback() != null){
						getAreaCaptureCallback().onAreaChangeFinished(null, null, null);
					}
					
					m_picDownPop.dismiss();
					
					return true;
				}
				
				return false;
			}
		});
		
        m_picDownPop.setDimBackGroud(true);
        m_picDownPop.setContentView(popView);        
        // The window is as wide as the screen's smaller dimension and 300dp tall.
        m_picDownPop.setWindowSize(ScreenUtil.screenMin, ScreenUtil.dip2px(300));
	}
	
	/**
	 * The mode is stored first because onInitListData reads it. The popup is dismissed before
	 * being re-anchored to ownerView and shown at the bottom.
	 */
	public void showAreaPop(View ownerView, AreaCaptureMode capMode){
		setAreaCaptureMode(capMode);
		
		//设置新的数据,显示数据
		if(m_picDownPop == null){
			initAreaPopWnd();	
		}
		
		onInitListData();
		m_picDownPop.dismiss();
		m_picDownPop.setParentView(ownerView);
		m_picDownPop.showAsLocation(Gravity.BOTTOM, 0 , 0);
	}
	
	private void onInitListData(){
		// Each mode sets only which wheels are visible; the data for all three is still loaded by
		// initProvinceData.
		switch(getAreaCaptureMode()){
		
		case AreaCapture_Province:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.GONE);
			areaAreaWheelView.setVisibility(View.GONE);
			
			break;
		case AreaCapture_City:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.VISIBLE);
			areaAreaWheelView.setVisibility(View.GONE);
			
			break;
		case AreaCapture_Area:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.VISIBLE);
			areaAreaWheelView.setVisibility(View.VISIBLE);
			break;
			
			default:
				provinceAreaWheelView.setVisibility(View.VISIBLE);
				cityAreaWheelView.setVisibility(View.VISIBLE);
				areaAreaWheelView.setVisibility(View.VISIBLE);
				break;
		}
		
		initProvinceData();
	}
	
	private void initProvinceData() {
		provinceAreaWheelView.setViewAdapter(new ArrayWheelAdapter(activity, provinceList));
		provinceAreaWheelView.setVisibleItems(5);
		cityAreaWheelView.setVisibleItems(5);
		areaAreaWheelView.setVisibleItems(5);

		// If provinceId matches no aid, currProvinceIndex keeps its previous value (0 at first),
		// and that row is selected.
		if(provinceId != null && provinceId.length() > 0){
			for(int i = 0; i < provinceList.size(); i++){
				if(provinceList.get(i).getAid().equals(provinceId)){
					currProvinceIndex = i;
					break;
				}
			}
			
			provinceAreaWheelView.setCurrentItem(currProvinceIndex);
		}
		
		updateCities();
	}
	
	/**
	 * The province index is read back from the wheel, so this method serves both the initial
	 * preselection and later wheel scrolls. The city index is reset to 0 so a new province never
	 * keeps a stale city position.
	 */
	private void updateCities() {
		currProvinceIndex = provinceAreaWheelView.getCurrentItem();
		currCityIndex = 0;
		CityBean provinceBean = null;
				
		if(provinceList.size() > currProvinceIndex){
			provinceBean = provinceList.get(currProvinceIndex);
		}
		
		if (provinceBean != null) {
			List<CityBean> city = provinceBean.getItemlist();
			
			// Lazy load: a province with a null or empty itemlist queries AppCityDB by its aid and
			// stores the result on the bean, so the next selection of the same province reuses it.
			if(city == null || city.size() <= 0){
				city = AppCityDB.getInstance(activity).getCityBeans(provinceBean.getAid());
				provinceBean.setItemlist(city);
			}
			
			cityAreaWheelView.setViewAdapter(new ArrayWheelAdapter(activity, city));
			
			// If no city aid matches cityId, or none was set, the first city is selected.
			if(cityId != null && cityId.length() > 0){
				for(int i = 0; i < city.size(); i++){
					if(city.get(i).getAid().equals(cityId)){
						currCityIndex = i;
						break;
					}
				}
			}
			
			cityAreaWheelView.setCurrentItem(currCityIndex);
			updateAreas();
		}
	}
	
	private void updateAreas() {
		// This reads the province row from currProvinceIndex, not from the province wheel, which
		// is why it relies on updateCities or onChanged having set that index.
		currCityIndex = cityAreaWheelView.getCurrentItem();
		currAreaIndex = 0;
		CityBean areaBean = null;
		List<CityBean> cityList = null;
		
		if(provinceList.size() > currProvinceIndex){
			cityList = provinceList.get(currProvinceIndex).getItemlist();
		}
		
		if (cityList != null) {
			if(cityList.size() > currCityIndex){
				areaBean = cityList.get(currCityIndex);
			}
			
			if (areaBean != null) {
				List<CityBean> area = areaBean.getItemlist();
				// District lists are loaded and cached the same way as city lists, keyed by the
				// city's aid.
				if(area == null || area.size() <= 0){
					area = AppCityDB.getInstance(activity).getCityBeans(areaBean.getAid());
					areaBean.setItemlist(area);
				}

				areaAreaWheelView.setViewAdapter(new ArrayWheelAdapter(activity, area));
				
				if(areaId != null && areaId.length() > 0){
					for(int i = 0; i < area.size(); i++){
						if(area.get(i).getAid().equals(areaId)){
							currAreaIndex = i;
							break;
						}
					}
				}
				
				areaAreaWheelView.setCurrentItem(currAreaIndex);
			}
		}
		
		// With no city bean the district wheel gets an empty adapter, so districts of a previous
		// city are not left on screen.
		if (areaBean == null) {
			areaAreaWheelView.setViewAdapter(new ArrayWheelAdapter(activity, new ArrayList<CityBean>()));
		}
	}
	
	@Override
	public void onChanged(AreaWheelView wheel, int oldValue, int newValue) {
		// A province change cascades, because updateCities ends by calling updateAreas. A district
		// change needs no further update.
		if (wheel == provinceAreaWheelView) {
			updateCities();
		} else if (wheel == cityAreaWheelView) {
			updateAreas();
		} else if (wheel == areaAreaWheelView) {
		}
	}
	
	/**
	 * The keys are "province", "city" and "area", and each value is cast to String. A null map or
	 * a missing key leaves the stored id unchanged, so call this before showAreaPop for the
	 * preselection to apply.
	 */
	public void setParamMap(Map<String, Object> map){
		if(map == null){
			return;
		}
		
		Object obj = map.get("province");
		if(obj != null){
			provinceId = (String)obj;
		}
		
		obj = map.get("city");
		if(obj != null){
			cityId = (String)obj;
		}
		
		obj = map.get("area");
		if(obj != null){
			areaId = (String)obj;
		}
	}
}
