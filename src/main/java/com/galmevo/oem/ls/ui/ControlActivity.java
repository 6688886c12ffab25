/*
 * Shows and controls one device, selected by the "handle" extra, as either a humidity controller
 * (type 0) or a temperature controller (type 1). onCreate reads the extras, loads the resources
 * and sets up the screen. onResume and the library callbacks copy the device's info object into
 * hyInfo and repaint from it. Taps on the four operation icons and changes on the circular dial
 * edit hyInfo.stat in place and repaint at once. They also store one pending command in clibAction
 * and clibValue, which a 500 ms debounced runnable sends through CLib.ClHyThermostatCtrl. While an
 * edit is pending (isClick), device events delay their repaint by 3 s instead of repainting
 * immediately.
 */
package com.galmevo.oem.ls.ui;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galaxywind.clib.CLib;
import com.galaxywind.clib.DevInfo;
import com.galaxywind.clib.HyThermostatInfo;
import com.galaxywind.utils.MyUtils;
import com.galaxywind.utils.SoundUtls;
import com.galaxywind.view.AlertToast;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.oem.ls.R;
import com.galmevo.oem.ls.view.CircularSeekBar;

public class ControlActivity extends BaseActivity {

    private Bundle Extras = null;
    /**
     * Device handle taken from the launching intent, 0 when there are no extras; used to look up
     * the device, to address commands and to filter library callbacks.
     */
    private int handle = 0;
    /**
     * Stays 0 when the intent has no extras, but becomes 1 when extras exist without a "type" key.
     */
    private int hyType = 0; // 类型：0-仅除湿；1-空调

    private DevInfo dev = null;
    /**
     * Assigned only by refreshData and null until it finds a HyThermostatInfo; click and dial
     * handlers write into its stat fields directly, so the display shows an edit before the device
     * reports it back.
     */
    private HyThermostatInfo hyInfo = null;
    private SoundUtls soundUtls = null; // 提示音工具类

    /**
     * While true, device events schedule a delayed refresh instead of repainting; runnableRef
     * clears it after that delayed repaint.
     */
    private boolean isClick = false;// 是否为点击事件
    /**
     * Set only by a dial change; CallbackHandler drops the next event for this device and clears
     * the flag, whatever the event is.
     */
    private boolean isCirClick = false;// 是否为滑动事件

    private ImageView ivCenterImg;// 中心图标；除湿为除湿头，空调为冷暖图标
    private View vValve;// 阀门状态
    private ImageView ivValve;// 阀门图标
    private TextView tvValve;// 阀门文字

    private View vWetStat;// 湿度状态布局
    private ImageView ivWetStatImg;// 湿度状态图标
    private TextView tvWetStatDesp;// 湿度状态文本

    private TextView tvCurrTempData;// 目标湿度数据
    private TextView tvCurrTempUnit;// 目标湿度单位
    private ImageView ivRoomTempImg;// 环境湿度图标
    private TextView tvRoomTempData;// 环境湿度数据
    private TextView tvRoomTempUnit;// 环境湿度单位

    private View vOper1;// 操作1背景形状
    private View v_oper1;// 包含布局
    private ImageView iv_oper1; // 操作1图标
    private TextView tv_oper1_stat;// 操作1系统状态
    private TextView tv_oper1_desp;// 操作1描述

    private View vOper2;// 操作2背景形状
    private View v_oper2;// 包含布局
    private ImageView iv_oper2; // 操作2图标
    private TextView tv_oper2_stat;// 操作2系统状态
    private TextView tv_oper2_desp;// 操作2描述

    private View vOper3;// 操作3背景形状
    private View v_oper3;// 包含布局
    private ImageView iv_oper3; // 操作3图标
    private TextView tv_oper3_desp;// 操作3描述

    private View vOper4;// 操作4背景形状
    private View v_oper4;// 包含布局
    private ImageView iv_oper4; // 操作4图标
    private TextView tv_oper4_desp;// 操作4描述

    /**
     * Its length is the number of modes the mode button cycles through; which array is loaded
     * depends on hyType.
     */
    private String[] MODEL_DESPS; // 模式描述
    private int[] MODEL_IMGS; // 模式图标
    private int[] OPERS_IMGS; // 操作图标
    private String[] OPERS_DESPS; // 操作描述
    /**
     * Indexed directly by the wind value; the wind button only produces 1 or more, while the
     * display also accepts index 0.
     */
    private String[] WIND_LEVEL; // 风速级别列表

    private int colorEnable; // 正常颜色
    private int colorDisable; // 禁用颜色
    private int colorSelect; // 选中颜色
    private int colorWetNormal; // 湿度正常颜色
    private int colorWetAlam; // 湿度超标颜色

    private CircularSeekBar mCircularSeekBar; // 自定义滑动视图

    /**
     * Kept in tenths, as the device values are; the dial and labels divide by 10, so 450 shows as
     * 45.
     */
    private short minTemp; // 最小湿度
    private short maxTemp; // 最大湿度

    // 三个状态：即可用、选中、禁用
    private final int STAT_ENABLE = 0;
    /**
     * The values 0 and 1 double as off and on flags: refreshDisplay passes RHfun straight in as a
     * button state.
     */
    private final int STAT_SELECT = 1;
    private final int STAT_DISABLE = 2;

    /**
     * Pending command for ctrlRunnableRef. Each tap or dial change overwrites both fields, so only
     * the last edit within the 500 ms window is sent. In the code, action 1 carries onoff, 2
     * settemp, 3 mode, 4 wind and 5 RHfun.
     */
    byte clibAction = 1;// 控制动作
    short clibValue = 0;// 控制值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must run before initResources, because the mode descriptions are chosen by
        // hyType.
        getExtras();
        initResources();
        // The calls that follow use the view fields filled in by initSubView and the arrays loaded
        // by initResources.
        setContentView(R.layout.page_control);
        // These two helpers apply only when the array length equals the number of views, four
        // here.
        setOperImgsRes(OPERS_IMGS, iv_oper1, iv_oper2, iv_oper3, iv_oper4);
        setOperImgsDesp(OPERS_DESPS, tv_oper1_desp, tv_oper2_desp, tv_oper3_desp, tv_oper4_desp);
        setOnClickListner(iv_oper1, iv_oper2, iv_oper3, iv_oper4);
        // Runs after the default labels are set, because for type 1 it replaces button 3's icon
        // and text with the power entries.
        initUiByType();// 根据设备类型初始化界面
        setViewSizeByScreen();
        // 开启界面，判断当前设备是否在线，或已被删除
        setStatusErrFullScreenEnabled(true);
        // Tapping the error screen closes the page.
        setErrStausClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each case advances or toggles one field of hyInfo.stat and records the matching command. The
     * page then repaints at once and restarts the 500 ms send timer.
     */
    @Override
    protected void baseViewOnClickListerCallBack(View v) {
        soundUtls.playSound(1);
        switch (v.getId()) {
            case R.id.ls_ctrl_btn1_img:
                // Modes cycle from 1 to MODEL_DESPS.length. With three descriptions, mode 3
                // becomes 4, fails the range check and wraps to 1.
                hyInfo.stat.mode++;
                if (1 > hyInfo.stat.mode || hyInfo.stat.mode > MODEL_DESPS.length) {
                    hyInfo.stat.mode = 1;
                }
                clibAction = 3;
                clibValue = hyInfo.stat.mode;
                break;
            case R.id.ls_ctrl_btn2_img:
                hyInfo.stat.wind++;
                // In the last mode the highest wind index is skipped. For example, with four
                // levels and the last mode active, wind 2 becomes 3, which reaches length - 1, so
                // it resets to 1.
                if (hyInfo.stat.wind >= (WIND_LEVEL.length - 1) && hyInfo.stat.mode == MODEL_DESPS.length) {// 最后一种模式下风速不能达到最高级
                    hyInfo.stat.wind = 1;
                }
                // In other modes wind cycles from 1 to length - 1; index 0 is never chosen here.
                if (1 > hyInfo.stat.wind || hyInfo.stat.wind >= WIND_LEVEL.length) {
                    hyInfo.stat.wind = 1;
                }
                clibAction = 4;
                clibValue = hyInfo.stat.wind;
                break;
            case R.id.ls_ctrl_btn3_img:
                // Button 3 toggles RHfun for type 0 but power for type 1, matching the power icon
                // that initUiByType puts on it for that type.
                if (hyType == 0) {
                    // Any value other than 1 becomes 1, and 1 becomes 0.
                    hyInfo.stat.RHfun = 1 != hyInfo.stat.RHfun ? (short) 1 : 0;
                    clibAction = 5;
                    clibValue = hyInfo.stat.RHfun;
                } else if (1 == hyType) {
                    hyInfo.stat.onoff = 1 != hyInfo.stat.onoff ? (short) 1 : 0;
                    clibAction = 1;
                    clibValue = hyInfo.stat.onoff;
                }
                break;
            case R.id.ls_ctrl_btn4_img:
                hyInfo.stat.onoff = 1 != hyInfo.stat.onoff ? (short) 1 : 0;
                clibAction = 1;
                clibValue = hyInfo.stat.onoff;
                break;

            default:
                break;
        }
        // The repaint comes before the send so the edited state is visible at once.
        refreshDisplay();// 刷新显示
        // Removing the pending runnable before posting again debounces taps: five taps within 500
        // ms send one command carrying the final value.
        ctrlHandler.removeCallbacks(ctrlRunnableRef);// 延时发送控制命令
        ctrlHandler.postDelayed(ctrlRunnableRef, 500);
        isClick = true;
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it posts onto the
     * UI thread's looper.
     */
    private Handler ctrlHandler = new Handler();

    private Runnable ctrlRunnableRef = new Runnable() {

        @Override
        public void run() {
            // Reads the shared fields when it runs, not when it was posted, so it sends whatever
            // the last edit stored.
            CLibHyThermostatCtrl(handle, clibAction, clibValue);
            Log.d("DEBUG", "clibAction = " + clibAction + ", clibValue = " + clibValue);
        }
    };

    private void CLibHyThermostatCtrl(int handle, byte action, int value) {
        // A nonzero return is passed to CLib.showRSErro for display; zero returns silently.
        int ret = CLib.ClHyThermostatCtrl(handle,  action, value);
        if (ret != 0) {
            CLib.showRSErro(getBaseContext(), ret);
        }
    }

    /**
     * Sets the range in tenths and the dial in whole units. For type 1 it also hides the humidity
     * status and buttons 2 and 4, and moves the operation arrays' index 3 entries onto button 3.
     * Any other type leaves minTemp and maxTemp at 0 and sets no dial range here.
     */
    private void initUiByType() {
        if (hyType == 0) {// 除湿
            minTemp = 50;// 湿度范围为5-45%
            maxTemp = 450;
            // Example: 50 and 450 tenths give a dial range of 5 to 45.
            mCircularSeekBar.setMinValue(minTemp/10);
            mCircularSeekBar.setMaxValue(maxTemp/10);
        } else if (1 == hyType) {// 空调
            minTemp = 50;// 温度范围为5-60℃
            maxTemp = 600;
            mCircularSeekBar.setMinValue(minTemp/10);
            mCircularSeekBar.setMaxValue(maxTemp/10);
            // 隐藏功能
            vWetStat.setVisibility(View.INVISIBLE);
            ivValve.setImageResource(R.drawable.ls_ctrl_actuator);
            v_oper2.setVisibility(View.GONE);
            v_oper4.setVisibility(View.GONE);
            iv_oper3.setImageResource(OPERS_IMGS[3]);
            tv_oper3_desp.setText(OPERS_DESPS[3]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching comes before painting because refreshDisplay returns early while hyInfo is
        // null; checkStatus gets event 0 and the dev just looked up, which may be null.
        refreshData();// 刷新数据
        refreshDisplay();// 刷新显示
        checkStatus(0, handle, dev);// 判断是否有状态错误
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending 3 s refresh so it cannot repaint after destruction, then releases
        // the sound pool.
        handler.removeCallbacks(runnableRef);
        soundUtls.release();
    }

    /**
     * Binds every view field by id, where the lookups with two arguments search inside the given
     * container, and configures the dial.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void initSubView() {
        super.initSubView();
        setTitleVisibility(false);

        ivCenterImg = (ImageView) subFindViewById(R.id.ls_ctrl_center_img);
        vValve = subFindViewById(R.id.ls_ctrl_valve_ll);
        ivValve = (ImageView) subFindViewById(R.id.ls_ctrl_valve_img, vValve);
        tvValve = (TextView) subFindViewById(R.id.ls_ctrl_valve_desp, vValve);

        vWetStat = subFindViewById(R.id.ls_ctrl_wet_ll);
        ivWetStatImg = (ImageView) subFindViewById(R.id.ls_ctrl_wetstat_img);
        tvWetStatDesp = (TextView) subFindViewById(R.id.ls_ctrl_wetstat_desp);

        tvCurrTempData = (TextView) subFindViewById(R.id.ls_ctrl_currtemp_data);
        tvCurrTempUnit = (TextView) subFindViewById(R.id.ls_ctrl_currtemp_unit);
        ivRoomTempImg = (ImageView) subFindViewById(R.id.ls_ctrl_roomtemp_img);
        tvRoomTempData = (TextView) subFindViewById(R.id.ls_ctrl_roomtemp_data);
        tvRoomTempUnit = (TextView) subFindViewById(R.id.ls_ctrl_roomtemp_unit);

        vOper1 = subFindViewById(R.id.ls_ctrl_btn_rl1);
        v_oper1 = subFindViewById(R.id.ls_ctrl_btn_ll1);
        iv_oper1 = (ImageView) subFindViewById(R.id.ls_ctrl_btn1_img, v_oper1);
        tv_oper1_stat = (TextView) subFindViewById(R.id.ls_ctrl_btn1_stat, v_oper1);
        tv_oper1_desp = (TextView) subFindViewById(R.id.ls_ctrl_btn1_desp, v_oper1);

        vOper2 = subFindViewById(R.id.ls_ctrl_btn_rl2);
        v_oper2 = subFindViewById(R.id.ls_ctrl_btn_ll2);
        iv_oper2 = (ImageView) subFindViewById(R.id.ls_ctrl_btn2_img, v_oper2);
        tv_oper2_stat = (TextView) subFindViewById(R.id.ls_ctrl_btn2_stat, v_oper2);
        tv_oper2_desp = (TextView) subFindViewById(R.id.ls_ctrl_btn2_desp, v_oper2);

        vOper3 = subFindViewById(R.id.ls_ctrl_btn_rl3);
        v_oper3 = subFindViewById(R.id.ls_ctrl_btn_ll3);
        iv_oper3 = (ImageView) subFindViewById(R.id.ls_ctrl_btn3_img, v_oper3);
        tv_oper3_desp = (TextView) subFindViewById(R.id.ls_ctrl_btn3_desp, v_oper3);

        vOper4 = subFindViewById(R.id.ls_ctrl_btn_rl4);
        v_oper4 = subFindViewById(R.id.ls_ctrl_btn_ll4);
        iv_oper4 = (ImageView) subFindViewById(R.id.ls_ctrl_btn4_img, v_oper4);
        tv_oper4_desp = (TextView) subFindViewById(R.id.ls_ctrl_btn4_desp, v_oper4);

        mCircularSeekBar = (CircularSeekBar) subFindViewById(R.id.circularseekbar);
        // The dial arc runs from 215 to 325 degrees and starts at value 1 until refreshDisplay
        // sets the real set point.
        mCircularSeekBar.setStartAngle(215);
        mCircularSeekBar.setEndAngle(325);
        mCircularSeekBar.setCurrentValue(1);
        mCircularSeekBar.setOnClick(true);
        mCircularSeekBar.setOnChangeActionListener(new CircularSeekBar.OnChangeActionListener() {

            @Override
            public void OnChange(boolean isChange) {
                if (isChange) {
                    // Converts the whole-unit dial value to tenths: dial value 22 stores and sends
                    // 220 and shows 22.
                    clibValue = (short) (10 * mCircularSeekBar.getCurrentValue());
                    hyInfo.stat.settemp = clibValue;
                    clibAction = 2;
                    tvCurrTempData.setText((clibValue / 10) + "");
                    soundUtls.playSound(1);
                    isClick = true;
                    // isCirClick makes CallbackHandler ignore the next event for this device.
                    isCirClick = true;
                    // This shares the debounce window and the command fields with the buttons, so
                    // a tap and a drag within 500 ms send only the later one.
                    ctrlHandler.removeCallbacks(ctrlRunnableRef);
                    ctrlHandler.postDelayed(ctrlRunnableRef, 500);
                }
            }
        });
    }

    /**
     * 获取传递参数
     */
    private void getExtras() {
        Extras = getIntent().getExtras();
        if (Extras != null) {
            // Without extras, handle and hyType both keep their initial value of 0.
            handle = Extras.getInt("handle", 0);
            hyType = Extras.getInt("type", 1);
        }
    }

    /**
     * 从clib库中获取设备信息，并保存
     *
     * @return 是否成功获取设备信息
     */
    private boolean refreshData() {
        boolean ret = false;
        // A failed lookup leaves hyInfo at its previous value, so the last known state stays on
        // screen, while dev may become null.
        dev = MyUtils.getDevByHandle(handle, false);
        if (dev != null && dev.com_udp_info != null && dev.com_udp_info.device_info != null
                && dev.com_udp_info.device_info instanceof HyThermostatInfo) {

            hyInfo = (HyThermostatInfo) dev.com_udp_info.device_info;
            Log.d("DEBUG", hyInfo.toString());
            ret = true;
        }
        return ret;
    }

    private void refresh() {
        // Each call restarts the 3 s timer, so a burst of events repaints once, 3 s after the last
        // event.
        handler.removeCallbacks(runnableRef);
        handler.postDelayed(runnableRef, 3000);
    }

    private Handler handler = new Handler();

    private Runnable runnableRef = new Runnable() {
        @Override
        public void run() {
            refreshData();// 刷新数据
            refreshDisplay();// 刷新显示
            // Clearing isClick after the delayed repaint lets later events repaint immediately
            // again.
            isClick = false;
        }
    };

    /**
     * 根据设备信息刷新显示
     */
    @SuppressLint("NewApi")
    private void refreshDisplay() {
        // Without the device's data (deleted, offline, not a thermostat) there is nothing to show;
        // checkStatus covers the page.
        if (hyInfo == null) {
            return;
        }
        int arrayId = 0;
        Log.d("DEBUG", "====== refreshDisplay ======");
        // When off, the dial is disabled and parked at its minimum and the center shows the
        // standby text. Only the power button stays enabled: button 4 for type 0, button 3 for
        // type 1.
        if (hyInfo.stat.onoff == 0) {// 关机显示
            // 环境湿度
            if (hyInfo.stat.temp < 0) {
                // Negative readings are clamped to 0 and written back into hyInfo. Values are
                // tenths, so 235 shows as 23 because integer division drops the fraction.
                hyInfo.stat.temp = 0;
            }
            tvRoomTempData.setText((hyInfo.stat.temp / 10) + "");
            // 隐藏或禁用部分按钮，启动主开关
            vValve.setVisibility(View.INVISIBLE);
            if (hyType == 0) {
                vWetStat.setVisibility(View.INVISIBLE);
            }
            tvCurrTempUnit.setVisibility(View.GONE);
            // 中心为待机字样
            tvCurrTempData.setText(getString(R.string.ls_ctrl_standby));
            mCircularSeekBar.setOnClick(false);
            mCircularSeekBar.setCurrentValue(minTemp / 10);
            // 按钮状态
            if (hyType == 0) {
                setControlBtnsEnable(STAT_ENABLE, iv_oper4);
                setControlBtnsDespColor(colorEnable, tv_oper4_desp);
                setControlBtnsEnable(STAT_DISABLE, iv_oper1, iv_oper2, iv_oper3);
                setControlBtnsDespColor(colorDisable, tv_oper1_desp, tv_oper2_desp, tv_oper3_desp);
                tv_oper1_stat.setVisibility(View.INVISIBLE);
                tv_oper2_stat.setVisibility(View.INVISIBLE);
            } else if (1 == hyType) {
                setControlBtnsEnable(STAT_ENABLE, iv_oper3);
                setControlBtnsDespColor(colorEnable, tv_oper3_desp);
                setControlBtnsEnable(STAT_DISABLE, iv_oper1);
                setControlBtnsDespColor(colorDisable,  tv_oper1_desp);
                tv_oper1_stat.setVisibility(View.INVISIBLE);
            }
        } else {// 设置，目标湿度
            vValve.setVisibility(View.VISIBLE);
            tvCurrTempUnit.setVisibility(View.VISIBLE);
            // A set point outside minTemp to maxTemp is replaced with minTemp in hyInfo, so the
            // dial always gets a value in range; for type 0, a settemp of 500 shows 5.
            if (minTemp > hyInfo.stat.settemp || maxTemp < hyInfo.stat.settemp) {
                hyInfo.stat.settemp = minTemp;
            }
            mCircularSeekBar.setOnClick(true);
            mCircularSeekBar.setCurrentValue(hyInfo.stat.settemp / 10);
            tvCurrTempData.setText((hyInfo.stat.settemp / 10) + "");
            // 环境湿度
            if (hyInfo.stat.temp < 0) {
                hyInfo.stat.temp = 0;
            }
            tvRoomTempData.setText((hyInfo.stat.temp / 10) + "");
            if (hyType == 0) {
                // 阀门状态
                if (1 == hyInfo.stat.valve) {
                    ivValve.setColorFilter(colorWetNormal);
                    tvValve.setText(getString(R.string.ls_ctrl_valve_on));
                } else {
                    ivValve.setColorFilter(colorDisable);
                    tvValve.setText(getString(R.string.ls_ctrl_valve_off));
                }
                // 湿度状态
                if (1 == hyInfo.stat.RHfun && 1 == hyInfo.stat.RHstate) {
                    tvWetStatDesp.setText(getString(R.string.ls_ctrl_wet_alam));
                    tvWetStatDesp.setTextColor(colorWetAlam);
                    ivWetStatImg.setImageResource(R.drawable.ls_ctrl_wet_alam);
                } else {
                    tvWetStatDesp.setText(getString(R.string.ls_ctrl_wet_normal));
                    tvWetStatDesp.setTextColor(colorWetNormal);
                    ivWetStatImg.setImageResource(R.drawable.ls_ctrl_wet_normal);
                }
                // 模式图标
                arrayId = hyInfo.stat.mode;
                vWetStat.setVisibility(View.VISIBLE);// 该状态以便开机后立即显示
                // Mode is an index starting at 1 into both mode arrays. Out-of-range values
                // display as mode 1. MODEL_IMGS needs at least as many entries as the
                // description array.
                if (arrayId <= 0 || MODEL_DESPS.length < arrayId) {
                    arrayId = 1;
                }
                iv_oper1.setImageResource(MODEL_IMGS[arrayId - 1]);
                tv_oper1_stat.setText(MODEL_DESPS[arrayId - 1]);
                // 风速图标
                arrayId = hyInfo.stat.wind < 0 ? 0 : hyInfo.stat.wind;
                if (WIND_LEVEL.length <= arrayId) {
                    arrayId = WIND_LEVEL.length - 1;
                }
                tv_oper2_stat.setText(WIND_LEVEL[arrayId]);
                if (hyInfo.stat.RHfun == 0 && 1 != hyInfo.stat.wind) {
                    hyInfo.stat.RHfun = 0;
                }
                // RHfun values 0, 1 and 2 map to the enable, select and disable states; any other
                // value leaves button 3 as it was.
                setControlBtnsEnable(hyInfo.stat.RHfun, iv_oper3);
                setControlBtnsEnable(STAT_SELECT, iv_oper1, iv_oper2, iv_oper4);
                setControlBtnsDespColor(colorEnable, tv_oper1_desp, tv_oper2_desp, tv_oper3_desp,
                        tv_oper4_desp);
                tv_oper1_stat.setVisibility(View.VISIBLE);
                tv_oper2_stat.setVisibility(View.VISIBLE);
            } else if (1 == hyType) {
                // 模式图标
                arrayId = hyInfo.stat.mode;
                if (arrayId <= 0 || MODEL_DESPS.length < arrayId) {
                    arrayId = 1;
                }
                iv_oper1.setImageResource(MODEL_IMGS[arrayId - 1]);
                tv_oper1_stat.setText(MODEL_DESPS[arrayId - 1]);
                tv_oper1_stat.setVisibility(View.VISIBLE);
                // 阀门状态
                if (1 == hyInfo.stat.valve) {
                    ivValve.setColorFilter(colorWetNormal);
                    tvValve.setText(getString(R.string.ls_ctrl_actuator_on));
                } else {
                    ivValve.setColorFilter(colorDisable);
                    tvValve.setText(getString(R.string.ls_ctrl_actuator_off));
                }
                // 按钮状态
                setControlBtnsEnable(STAT_SELECT, iv_oper1, iv_oper3);
                setControlBtnsDespColor(colorEnable, tv_oper1_desp, tv_oper3_desp);
                setControlBtnsEnable(STAT_DISABLE, iv_oper1);
                setControlBtnsDespColor(colorDisable, tv_oper1_desp);
                tv_oper1_stat.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 初始化资源文件
     */
    private void initResources() {
        // MODEL_DESPS comes from model_desp for type 0 and model_desp1 for type 1, and stays null
        // for any other type.
        Resources res = getResources();
        // 初始化提示音
        soundUtls = new SoundUtls();
        soundUtls.initEplugSoundPool(getBaseContext());
        soundUtls.setSoundAndViabrate(ConfigUtils.getSoundEnable(),
                ConfigUtils.getViabrateEnable());
        WIND_LEVEL = res.getStringArray(R.array.wind_level);

        if (hyType == 0) {
            MODEL_DESPS = res.getStringArray(R.array.model_desp);// 除湿模式
        } else if (1 == hyType) {
            MODEL_DESPS = res.getStringArray(R.array.model_desp1);// 空调模式
        }

        // The same three mode icons serve both types, indexed as mode - 1.
        MODEL_IMGS = new int[]{R.drawable.ls_ctrl_model_cold, R.drawable.ls_ctrl_model_warm,
                R.drawable.ls_ctrl_model_wind};

        OPERS_DESPS = res.getStringArray(R.array.ctrl_desp);
        // Icons for buttons 1 to 4 in order; initUiByType also puts index 3 on button 3 for type
        // 1.
        OPERS_IMGS = new int[]{R.drawable.ls_ctrl_model_warm, R.drawable.ls_ctrl_wind,
                R.drawable.ls_ctrl_wet, R.drawable.ls_ctrl_power};

        // Colors are resolved once here and reused as tints and text colors by the button helpers
        // and refreshDisplay.
        colorEnable = res.getColor(R.color.enable);
        colorDisable = res.getColor(R.color.disable);
        colorSelect = res.getColor(R.color.main_blue);
        colorWetNormal = res.getColor(R.color.txt_normal);
        colorWetAlam = res.getColor(R.color.txt_alam);
    }

    /**
     * 设置控制按钮状态
     *
     * @param btnStat  状态
     * @param imageviews 需要设置状态的按钮
     */
    private void setControlBtnsEnable(int btnStat, ImageView... imageviews) {
        // Each state sets enabled, selected and tint together; an unknown btnStat leaves the views
        // untouched.
        for (ImageView iv : imageviews) {
            switch (btnStat) {
                case STAT_ENABLE:
                    iv.setEnabled(true);
                    iv.setSelected(false);
                    iv.setColorFilter(colorEnable);
                    break;
                case STAT_SELECT:
                    iv.setEnabled(true);
                    iv.setSelected(true);
                    iv.setColorFilter(Color.WHITE);
                    break;
                case STAT_DISABLE:
                    iv.setEnabled(false);
                    iv.setSelected(false);
                    iv.setColorFilter(colorDisable);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置控制按钮上描述的颜色
     *
     * @param color  颜色
     * @param views 需要修改的描述
     */
    private void setControlBtnsDespColor(int color, TextView... views) {
        for (TextView tv : views) {
            tv.setTextColor(color);
        }
    }

    /**
     * 设置顶部按钮图标
     *
     * @param res       图标数组
     * @param imageViews     图标控件组
     */
    private void setOperImgsRes(int[] res, ImageView... imageViews) {
        // On a count mismatch nothing is changed, so the icons from the layout remain.
        if (imageViews.length == res.length) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageResource(res[i]);
            }
        }
    }

    /**
     * 设置顶部按钮描述
     *
     * @param strs       描述数组
     * @param textViews     描述控件组
     */
    private void setOperImgsDesp(String[] strs, TextView... textViews) {
        if (textViews.length == strs.length) {
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(strs[i]);
            }
        }
    }

    /**
     * 设置各视图的尺寸
     */
    private void setViewSizeByScreen() {
        int screenW = MyUtils.getGuideScreenWidth();// 屏幕宽度
        int screenH = MyUtils.getGuideScreenHeight();
        // Three quarters of the height left after 150 dp. If dip2px returns 450 on a 1920 px
        // screen, (1920 - 450) / 4 * 3 = 367 * 3 = 1101, because the division truncates before the
        // multiplication.
        int upH = (screenH - MyUtils.dip2px(this, 150)) / 4 * 3;
        // Small status icons are 6% of the screen width; the other sizes scale from upH.
        int imgSize = (int) (screenW * 0.06);
        int centerImgSize = (int) (upH * 0.85);
        // Font sizes go from pixels back to dp through px2dip and are then passed to setTextSize,
        // which reads a plain number as sp.
        int centerFont = MyUtils.px2dip(this, upH * 0.18f);
        int showFont = MyUtils.px2dip(this, upH * 0.042f);
        int ctrlImg = (int) (upH * 0.18f);

        setViewSize(centerImgSize, mCircularSeekBar);
        setViewSize((int) (centerImgSize * 0.7), ivCenterImg);
        setViewSize(imgSize, ivWetStatImg, ivRoomTempImg);
        setViewSize((int) (imgSize * 1.35), ivValve);

        setShowTextsSize(centerFont, tvCurrTempData);
        setShowTextsSize((int) (centerFont * 0.5), tvCurrTempUnit);
        setShowTextsSize(showFont, tvWetStatDesp);
        setShowTextsSize(showFont, tvRoomTempData);
        setShowTextsSize((int) (showFont * 0.6), tvRoomTempUnit);
        setShowTextsSize(showFont, tv_oper1_desp, tv_oper2_desp, tv_oper3_desp, tv_oper4_desp);

        setViewSize(ctrlImg, iv_oper1, iv_oper2, iv_oper3, iv_oper4);
        setViewSize((int) (ctrlImg * 1.32), vOper1, vOper2, vOper3, vOper4);
        // The two status labels get a height of 30% and a width of 46% of the operation icon size.
        setViewSize((int) (ctrlImg * 0.3), (int) (ctrlImg * 0.46), tv_oper1_stat, tv_oper2_stat);
        setShowTextsSize((int) (showFont * 0.75), tv_oper1_stat, tv_oper2_stat);
    }

    /**
     * 设置控件文字大小
     *
     * @param fontSize      文字大小
     * @param textViews 需要修改的视图
     */
    private void setShowTextsSize(int fontSize, TextView... textViews) {
        for (TextView tv : textViews) {
            tv.setTextSize(fontSize);
        }
    }

    /**
     * 设置控件尺寸
     *
     * @param imgW      图片尺寸
     * @param views 需要修改的视图
     */
    private void setViewSize(int imgW, View... views) {
        for (View v : views) {
            // Reuses the view's existing layout params, so each view must already have params from
            // the inflated layout; height and width are both set to imgW.
            ViewGroup.LayoutParams lp_img = v.getLayoutParams();
            lp_img.height = imgW;
            lp_img.width = imgW;
            v.setLayoutParams(lp_img);
        }
    }

    /**
     * 设置控件尺寸
     *
     * @param height      高度
     * @param width      宽度
     * @param views 需要修改的视图
     */
    private void setViewSize(int height, int width, View... views) {
        for (View v : views) {
            // Same as the square version, but with separate height and width values.
            ViewGroup.LayoutParams lp_img = v.getLayoutParams();
            lp_img.height = height;
            lp_img.width = width;
            v.setLayoutParams(lp_img);
        }
    }

    @Override
    public void CallbackHandler(int event, int obj_handle, int callback_handle) {
        super.CallbackHandler(event, obj_handle, callback_handle);
        // Events for other handles get only the base class handling.
        if (handle == obj_handle) {// 事件所属设备和当前Msg事件所绑定设备为同一设备
            // The first event after a dial change is dropped whatever its type, including control
            // results.
            if (isCirClick) {
                isCirClick = false;
                return;
            }
            // Login, offline, numbered and info-change events are handled the same way: an
            // immediate repaint, unless a tap is pending, in which case refresh delays it by 3 s;
            // checkStatus runs in both cases with the current dev.
            switch (event) {
                case CLib.UE_LOGIN_ONLINE:
                case 2:
                case CLib.UE_LOGIN_OFFLINE:
                case 11:
                    Log.d("DEBUG", "######### EVENT ######### " + event);
                    if (isClick) {
                        refresh();
                    } else {
                        refreshData(); // 刷新数据
                        refreshDisplay(); // 刷新显示
                    }
                    checkStatus(event, obj_handle, dev); // 判断是否有状态错误
                    break;
                case CLib.UE_INFO_MODIFY:
                    Log.d("DEBUG", "######### UE_INFO_MODIFY ######### " + event);
                    if (isClick) {
                        refresh();
                    } else {
                        refreshData(); // 刷新数据
                        refreshDisplay(); // 刷新显示
                    }
                    checkStatus(event, obj_handle, dev); // 判断是否有状态错误
                    break;
                // Control results only show a toast; the state is not repainted here.
                case CLib.SAE_COMMON_CTRL_OK:
                    Log.d("DEBUG", "######### SAE_COMMON_CTRL_OK ######### " + event);
                    AlertToast.showAlert(this, getString(R.string.common_success));
                    break;
                case CLib.SAE_COMMON_CTRL_FAILED:
                    Log.d("DEBUG", "######### SAE_COMMON_CTRL_FAILED ######### " + event);
                    AlertToast.showAlert(this, getString(R.string.common_fail));
                    break;

                default:
                    break;
            }
        }
    }


}
