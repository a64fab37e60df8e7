/*
 * Shows the settings screen: rows that each open another screen, plus the current city name read
 * from preferences. onCreate inflates the layout and then calls InitViews, which must run first
 * because onClick and onActivityResult use the views it looks up. Row taps go to onClick, which
 * starts LoginActivity for one row and TouchActivity for the rest, passing the tapped row's name
 * in the "WEL" extra. Results of user-info and logout requests arrive as numbered messages on
 * userDetaiHandler, which updates the shared StaticValues fields and the stored preferences.
 * onActivityResult redraws the city label when a child screen returns result 444.
 */
package com.selritor.carasistant.ui.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.userinfo.UserInfoData;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.ui.login.LoginActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;

/**
 * The activity is the click listener for all six rows, so one onClick dispatches on the view id.
 */
public class MessageActivity extends StartRequestActivity implements View.OnClickListener
  {

    private RelativeLayout wuyouLayout;
    private RelativeLayout myDetailLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout receivedLayout;
    private RelativeLayout touchLayout;
    private RelativeLayout xieyiLayout;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Set to this in onCreate; used for intents, strings and toasts, including from inside the
     * handler.
     */
    private Context mContext;
    private TextView cityName;
    /**
     * Holds the user info from the last message 34; null until one arrives.
     */
    private UserInfoData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.message);
          mContext = this;
          InitViews();
        }

    @Override
    public void InitViews() {
          wuyouLayout = (RelativeLayout) findViewById(R.id.wuyou_layout);
          myDetailLayout = (RelativeLayout) findViewById(R.id.my_detail_layout);
          detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
          receivedLayout = (RelativeLayout) findViewById(R.id.received_layout);
          touchLayout = (RelativeLayout) findViewById(R.id.touch_layout);
          xieyiLayout = (RelativeLayout) findViewById(R.id.xieyi_layout);
          cityName = (TextView) findViewById(R.id.cityname);
          // Reads the city saved under "cityName" in the "cityId" preferences file, falling back
          // to a built-in default, and publishes it in StaticValues.name, which onActivityResult
          // later reads to redraw the label.
          SharedPreferences cityID = getSharedPreferences("cityId", MODE_PRIVATE);
          StaticValues.name = cityID.getString("cityName", "上海市");
          cityName.setText(StaticValues.name);
          titleText = (TextView) findViewById(R.id.title);
          backButton = (ImageView) findViewById(R.id.back);
          backButton.setVisibility(View.GONE);
          titleText.setText(R.string.setting);
          wuyouLayout.setOnClickListener(this);
          myDetailLayout.setOnClickListener(this);
          detailLayout.setOnClickListener(this);
          receivedLayout.setOnClickListener(this);
          touchLayout.setOnClickListener(this);
          xieyiLayout.setOnClickListener(this);

        }

    @Override
    public void onClick(View v) {
          int id = v.getId();
          switch (id)
            {
              // Only this row starts a screen for a result, with request code 333;
              // onActivityResult ignores the request code and reacts only to result 444.
              case R.id.touch_layout:
                {
                  Intent touchintent = new Intent(mContext, LoginActivity.class);
                  touchintent.putExtra("WEL", "touch_layout");
                  this.startActivityForResult(touchintent, 333);
                  break;
                }

              // The other five rows all open TouchActivity and differ only in the "WEL" value,
              // which is the row's id name; adding a row needs both a case here and a listener in
              // InitViews.
              case R.id.my_detail_layout:
                {
                  Intent mydetailintent = new Intent(mContext, TouchActivity.class);
                  mydetailintent.putExtra("WEL", "my_detail_layout");
                  mContext.startActivity(mydetailintent);
                  break;
                }

              case R.id.received_layout:
                {
                  Intent receivedintent = new Intent(mContext, TouchActivity.class);
                  receivedintent.putExtra("WEL", "received_layout");
                  mContext.startActivity(receivedintent);
                  break;
                }
              case R.id.wuyou_layout:
                {
                  Intent wuyou_layout = new Intent(mContext, TouchActivity.class);
                  wuyou_layout.putExtra("WEL", "wuyou_layout");
                  mContext.startActivity(wuyou_layout);
                  break;
                }
              case R.id.detail_layout:
                {
                  Intent detailintent = new Intent(mContext, TouchActivity.class);
                  detailintent.putExtra("WEL", "detail_layout");
                  mContext.startActivity(detailintent);
                  break;
                }
              case R.id.xieyi_layout:
                {
                  Intent xieyiintent = new Intent(mContext, TouchActivity.class);
                  xieyiintent.putExtra("WEL", "xieyi_layout");
                  mContext.startActivity(xieyiintent);
                  break;
                }
            }
        }

    /**
     * Created as a field during construction on the main thread, so the no-argument Handler is
     * bound to the main looper and its cases may touch views and start activities. Codes 0 to 4
     * and 35 only show error toasts.
     */
    public Handler userDetaiHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
              {
                case 0:
                  ToastManager.TimeoutToast(mContext);
                  break;
                case 1:
                  ToastManager.NetWorkErrorToast(mContext);
                  break;
                case 2:
                case 3:
                case 4:
                case 35:
                  ToastManager.ErrorRequestToast(mContext);
                  break;
                // Token no longer valid: opens LoginActivity with istopersonal 0 and slides it in
                // from the top; this screen itself stays open.
                case 31:
                  ToastManager.TokenDisableToast(mContext);
                  Intent intent = new Intent(mContext, LoginActivity.class);
                  Bundle b = new Bundle();
                  b.putInt("istopersonal", 0);
                  intent.putExtras(b);
                  mContext.startActivity(intent);
                  overridePendingTransition(R.anim.push_top_in, R.anim.no);
                  break;
                // User info found: the flag is set both in StaticValues and in stored preferences
                // so the two agree, and msg.obj is cast to UserInfoData before SetInfo copies
                // fields from it.
                case 34:
                  StaticValues.hasUserInfo = true;
                  new SharedPreferencesUtil().setUserInfo(mContext, true);
                  userData = (UserInfoData) msg.obj;
                  if (userData != null)
                    {
                      SetInfo();
                    }
                  break;
                // No user info: clears the same two flags that case 34 sets, then shows a toast.
                case 33:
                  {
                    StaticValues.hasUserInfo = false;
                    new SharedPreferencesUtil().setUserInfo(mContext, false);
                    ToastManager.ShowToast(mContext, mContext.getString(R.string.no_such_info));
                  }
                  break;
                // Logout: clears stored data, sends code 24 to the handler under "personcenterKey"
                // when one is registered, opens LoginActivity and closes this screen.
                case 36:
                  {
                    new SharedPreferencesUtil().ClearData(mContext);
                    if (HandlerMap.handlerMap.containsKey("personcenterKey")) {
                          HandlerMap.handlerMap.get("personcenterKey").sendEmptyMessage(24);
                        }

                    Intent in = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(in);
                    overridePendingTransition(R.anim.no, R.anim.push_top_in);
                    finish();
                  }
                  break;
              }
          }
        };

    /**
     * On confirm it builds the user-info request entity and posts code 36 to userDetaiHandler 500
     * ms later, which runs the logout steps of case 36. The cancel listener is empty, so that
     * button only closes the dialog.
     */
    private void ShowLogoutDialog() {
          AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
          builder.setIcon(R.drawable.ic_launcher);
          builder.setTitle(mContext.getString(R.string.personal_user_info_cancel));
          builder.setMessage(mContext.getString(R.string.personal_user_info_confirm_cancel));
          builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  RequestEntityFactory.getInstance().UserInfoEntity();
                  userDetaiHandler.sendEmptyMessageDelayed(36, 500L);
                }
              });
          builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
              });
          builder.create().show();
        }

    /**
     * Publishes the received user's real name and city in StaticValues; it needs userData to be
     * non-null, which case 34 checks before calling it.
     */
    private void SetInfo() {
          StaticValues.realname = userData.getRealname();
          StaticValues.city = userData.getCity();
        }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // 444: the city was changed, show the new name, reload tab 1's feed and let the car
          // filter fetch the new city's brands
          if (resultCode == 444)
            {
              // The new name is taken from StaticValues.name; the returned intent's data is not
              // read.
              cityName.setText(StaticValues.name);
              if (HandlerMap.handlerMap.containsKey("allNewsKey")) {
                    HandlerMap.handlerMap.get("allNewsKey").sendEmptyMessage(80);
                  }
              StaticValues.gridBoolean = true;
            }
        }

  }
