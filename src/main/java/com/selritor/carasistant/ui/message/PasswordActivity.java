/*
 * Serves one screen for five phone and password flows, chosen by the integer "purpose" extra read
 * in onCreate: registration, password reset, phone binding, third-party binding and password
 * change. InitViews adapts the title and visible rows to that purpose and, for the four code-based
 * flows, starts a 60-second countdown before a code can be re-sent. SendRequests validates the
 * input and sends a request through StartNetRequest with passwordHandler as the callback. The
 * handler turns numbered results into toasts, saved login data, messages to other screens'
 * handlers and, on success, closing the screen. The countdown runs on a Timer thread and reaches
 * the UI only through passwordHandler.
 */
package com.selritor.carasistant.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.responselogin.MemberAuth;
import com.selritor.carasistant.ui.StartRequestActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;
import com.selritor.carasistant.util.commonutil.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * One onClick serves the back, submit and retry buttons; the retry button gets this listener only
 * when a countdown ends.
 */
public class PasswordActivity extends StartRequestActivity implements View.OnClickListener
  {
    private EditText verCodeEdit;
    private EditText originPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPasswordAgainEdit;
    private Button submitButton;
    private Button retryButton;
    private Button functionButton;
    private ImageView backButton;
    private TextView titleText;
    /**
     * The current countdown timer; it is cancelled when the countdown ends and again in onDestroy.
     */
    private Timer timer;
    private TimerTask changeTask;
    private Context mContext;
    private RelativeLayout verCodeRelative;
    private LinearLayout originLinearLayout;
    private LinearLayout confirmLinearLayout;
    /**手机号码**/
    private String phoneNo;
    /**
     * Chooses where ControlLoginOK goes after a successful login: 0, also the value when the extra
     * is absent, opens MessageActivity, while 1 and 2 notify coupon screens' handlers.
     */
    private int istopersonal = 0;

    /**
     * Intent extra key holding one of the purpose codes below.
     */
    private final String PURPOSE = "purpose";
    //用途 1:注册 2：忘记密码  3：手机绑定 4:第三方绑定 5：修改密码 
    private final int pur_rege = 1;
    private final int pur_for = 2;
    private final int pur_nph = 3;
    private final int pur_weibo = 4;
    private final int pur_modi = 5;

    /**
     * The purpose code from the intent; it stays 0 when the extra is missing, which matches none
     * of the five constants, so InitViews sets no title and starts no countdown.
     */
    private int phoneType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.password_activity);
          mContext = this;
          // Keeps the soft keyboard closed when the screen opens.
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          Intent intent = getIntent();
          Bundle bundle = intent.getExtras();
          // Missing keys leave phoneNo null, phoneType 0 and istopersonal 0.
          if (bundle != null)
            {
              if (bundle.containsKey(PURPOSE))
                {
                  phoneType = bundle.getInt(PURPOSE);
                }
              if (bundle.containsKey("phone"))
                {
                  phoneNo = bundle.getString("phone");
                }
              if (bundle.containsKey("istopersonal"))
                {
                  istopersonal = bundle.getInt("istopersonal");
                }
            }

          // Must run after the extras are read, because it picks the layout from phoneType.
          InitViews();
        }

    @Override
    public void InitViews() {
          backButton = (ImageView) findViewById(R.id.back);
          submitButton = (Button) findViewById(R.id.submit);
          retryButton = (Button) findViewById(R.id.retry);
          titleText = (TextView) findViewById(R.id.title);
          verCodeRelative = (RelativeLayout) findViewById(R.id.pass_vercode);
          originLinearLayout = (LinearLayout) findViewById(R.id.origin_password);
          confirmLinearLayout = (LinearLayout) findViewById(R.id.pasaword_confirm);
          verCodeEdit = (EditText) findViewById(R.id.edit_vercode);
          originPasswordEdit = (EditText) findViewById(R.id.edit_origin_password);
          newPasswordEdit = (EditText) findViewById(R.id.edit_password);
          newPasswordAgainEdit = (EditText) findViewById(R.id.edit_password_again);
          // The retry button starts disabled and without a listener; case 12 of passwordHandler is
          // the only place that enables it.
          retryButton.setText(R.string.personal_cercode_again1);
          retryButton.setClickable(false);
          backButton.setOnClickListener(this);
          submitButton.setOnClickListener(this);

          // The purpose checks are separate ifs, but the constants are distinct, so at most one
          // branch runs. Purposes 1 to 4 each start the countdown here.
          if (pur_rege == phoneType)
            {
              titleText.setText(R.string.register);
              startLiveTimer();
            }
          if (pur_for == phoneType)
            {
              titleText.setText(R.string.personal_moddif_password);
              startLiveTimer();
            }
          if (pur_nph == phoneType)
            {
              titleText.setText(R.string.personal_bind_phone);
              // Phone binding sends only the phone number and code, so this row is hidden.
              confirmLinearLayout.setVisibility(View.GONE);
              startLiveTimer();
            }
          if (pur_weibo == phoneType)
            {
              titleText.setText(R.string.personal_bind_phone);
              startLiveTimer();
            }
          if (pur_modi == phoneType)
            {
              titleText.setText(R.string.personal_update_password);
              // Password change asks for the old password instead of a code. No countdown starts
              // for it, so the retry button never becomes usable and ResendMessage is never
              // reached for this purpose.
              verCodeRelative.setVisibility(View.GONE);
              originLinearLayout.setVisibility(View.VISIBLE);
            }
        }

    @Override
    public void onClick(View v) {
          int id = v.getId();
          switch (id)
            {
              // Disables the button and drops its listener before restarting the countdown, so
              // repeated taps cannot start a second timer or send a second code until case 12 runs
              // again.
              case R.id.retry:
                retryButton.setClickable(false);
                retryButton.setOnClickListener(null);
                retryButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.register_btn_press));
                startLiveTimer();
                ResendMessage();
                break;
              case R.id.submit:
                SendRequests();
                break;
              case R.id.back:
                finish();
                break;
            }
        }

    /**
     * Each call creates a new Timer without cancelling an earlier one. Only case 12 and leaving
     * the screen cancel it, and the retry button works only after case 12, so at most one countdown
     * runs at a time.
     */
    public void startLiveTimer() {
          timer = new Timer();
          changeTask = new TimerTask() {
                // Counter local to this task, so each new task starts again from 60.
                int totaltime = 60;

                // Runs on the Timer's background thread, so it posts to passwordHandler instead of
                // touching the button. Ticks 1 to 60 send code 13 with labels ending 60 down to 1;
                // the 61st tick, about 61 seconds after the start, finds 0 and sends 12.
                @Override
                public void run() {

                  if (totaltime > 0)
                    {
                      String timerString = mContext.getString(R.string.personal_cercode_again2) + " " + totaltime;
                      totaltime--;
                      passwordHandler.sendMessage(passwordHandler.obtainMessage(13, timerString));
                    }
                  else
                    {
                      passwordHandler.sendEmptyMessage(12);
                    }

                }
              };
          // First run after one second, then once every second.
          timer.schedule(changeTask, 1000, 1000);
        }

    /**
     * Asks the server to send a new code to phoneNo: reset uses the "reset" type, purposes 1, 3
     * and 4 use "register", and the reply arrives on passwordHandler.
     */
    private void ResendMessage() {
          List<NameValuePair> parameter = null;
          if (pur_rege == phoneType)
            {
              parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "register");
            }
          if (pur_for == phoneType)
            {
              parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "reset");
            }
          if (pur_nph == phoneType)
            {
              parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "register");
            }
          if (pur_weibo == phoneType)
            {
              parameter = RequestEntityFactory.getInstance().PhoneEntity(phoneNo, "register");
            }
          StartNetRequest(parameter, ConnectionConstant.PHONEREQUEST, passwordHandler, mContext);
        }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns without
     * sending anything. Registration sends 1029 and a password change 1032; every other purpose
     * sends 0.
     */
    private void SendRequests() {
          // requestType stays 0 unless one of the two assignments below runs.
          List<NameValuePair> parameter = null;
          int requestType = 0;
          if (pur_modi == phoneType)
            {
              String originPassString = originPasswordEdit.getText().toString();
              String newPassString = newPasswordEdit.getText().toString();
              String newPassAgainString = newPasswordAgainEdit.getText().toString();
              if (originPassString == null || originPassString.length() == 0)
                {
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noorigin_password));
                  return;
                }
              else if (newPassString == null || newPassString.length() == 0)
                {
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_no_password));
                  return;
                }
              else if (newPassAgainString == null || newPassAgainString.length() == 0)
                {
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noagain_password));
                  return;
                }
              else if (!newPassAgainString.equals(newPassString))
                {
                  // Equality is checked before the format rules, so a mismatch is reported even
                  // when the new password would also fail them.
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noequal_password));
                  return;
                }
              else if (!StringUtil.validationPassword(newPassString))
                {
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_number));
                  return;
                }
              else if (!StringUtil.checkPassword(newPassString))
                {
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_toosimple));
                  return;
                }
              else
                {
                  requestType = ConnectionConstant.UPDATEPASSWORDREQUEST;
                  parameter = RequestEntityFactory.getInstance().UpdatePassEntity(originPassString, newPassString);
                }
            }
          else
            {
              // Every code-based purpose first needs a non-empty code; for phone binding nothing
              // else is checked.
              String verCodeString = verCodeEdit.getText().toString();
              if (verCodeString == null || verCodeString.length() == 0)
                {
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_no_vercode));
                  return;
                }

              // Binding sends only phone and code; the password fields are not read.
              if (pur_nph == phoneType)
                {
                  parameter = RequestEntityFactory.getInstance().PhoneBindEntity(phoneNo, verCodeString);
                }
              else
                {
                  // Purposes 1, 2 and 4 repeat the new-password checks of the change branch in the
                  // same order, without the old-password check.
                  String newPassString = newPasswordEdit.getText().toString();
                  String newPassAgainString = newPasswordAgainEdit.getText().toString();
                  if (newPassString == null || newPassString.length() == 0)
                    {
                      ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_no_password));
                      return;
                    }
                  else if (newPassAgainString == null || newPassAgainString.length() == 0)
                    {
                      ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noagain_password));
                      return;
                    }
                  else if (!newPassAgainString.equals(newPassString))
                    {
                      ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_noequal_password));
                      return;
                    }
                  else if (!StringUtil.validationPassword(newPassString))
                    {
                      ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_number));
                      return;
                    }
                  else if (!StringUtil.checkPassword(newPassString))
                    {
                      ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_password_toosimple));
                      return;
                    }
                  else
                    {
                      if (pur_rege == phoneType)
                        {
                          requestType = ConnectionConstant.PHONEREGREQUEST;
                          parameter = RequestEntityFactory.getInstance().PhoneRegeEntity(phoneNo, verCodeString, newPassString);
                        }

                      // Reset builds its parameters with the same factory method as registration,
                      // but requestType is left at 0.
                      if (pur_for == phoneType)
                        {
                          parameter = RequestEntityFactory.getInstance().PhoneRegeEntity(phoneNo, verCodeString, newPassString);
                        }
                      // Third-party binding uses its own entity builder and also leaves
                      // requestType at 0.
                      if (pur_weibo == phoneType)
                        {
                          parameter = RequestEntityFactory.getInstance().THIRDBINDEntity(phoneNo, verCodeString, newPassString);
                        }
                    }
                }
            }
          // Reached only when every check passed; each failed check has already shown its toast
          // and returned.
          StartNetRequest(parameter, requestType, passwordHandler, mContext);
        }

    @Override
    protected void onDestroy() {
          // If StaticValues.validation is false when the screen is destroyed, the stored login
          // data is wiped.
          boolean validation = StaticValues.validation;
          if (!validation)
            {
              new SharedPreferencesUtil().ClearData(mContext);
            }
          // Stops the countdown thread; without this it keeps running and posting ticks to the
          // handler after the screen is gone.
          if (timer != null)
            {
              timer.cancel();
            }
          super.onDestroy();
        }

    /**
     * Created during construction on the main thread, so it is bound to the main looper, which
     * lets timer ticks and network results update views here. Codes 0 to 4 are generic failure
     * toasts; 9 and 10 show the code-sent and code-failed toasts.
     */
    public Handler passwordHandler = new Handler() {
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
                  ToastManager.ErrorRequestToast(mContext);
                  break;
                case 9:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_send));
                  break;
                case 10:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_phone_fail));
                  break;
                case 12:
                  // countdown finished: stop the timer and enable resending
                  if (timer != null)
                    {
                      timer.cancel();
                    }
                  if (changeTask != null)
                    {
                      changeTask.cancel();
                    }
                  // Restores the idle label and re-attaches the listener that the retry click
                  // removed, so a code can be requested again.
                  retryButton.setText(R.string.personal_cercode_again1);
                  retryButton.setClickable(true);
                  retryButton.setOnClickListener(PasswordActivity.this);
                  retryButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.register_btn));
                  break;
                case 13:
                  // Label built by the timer task: the resend text, a space and the seconds left,
                  // for example " 45" at the end.
                  String timerString = (String) msg.obj;
                  retryButton.setText(timerString);
                  break;
                // Password update succeeded: toast, then close the screen.
                case 14:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_update_success));
                  finish();
                  break;
                case 15:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_update_fail));
                  break;
                // Success carrying a MemberAuth: it is saved to preferences, the handlers under
                // "loginkey" and "phonekey" get code 24 when registered, ControlLoginOK routes
                // onward, an analytics event is logged and the screen closes. Cases 20 and 22
                // follow the same pattern with small differences.
                case 16:
                  new SharedPreferencesUtil().SetSharePreference((MemberAuth) msg.obj, mContext);
                  if (HandlerMap.handlerMap.containsKey("loginkey")) {
                        HandlerMap.handlerMap.get("loginkey").sendEmptyMessage(24);
                      }
                  if (HandlerMap.handlerMap.containsKey("phonekey")) {
                        HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
                      }
                  ControlLoginOK();
                  MobclickAgent.onEvent(mContext, "TrackRegisterCompelet");
                  finish();
                  break;
                case 17:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_register_fail));
                  break;
                // finish() only schedules the close, so the lines after it still run; here the
                // login handler gets 25 rather than 24, and no login data is saved.
                case 18:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_reset_success));
                  finish();
                  if (HandlerMap.handlerMap.containsKey("loginkey")) {
                        HandlerMap.handlerMap.get("loginkey").sendEmptyMessage(25);
                      }
                  if (HandlerMap.handlerMap.containsKey("phonekey")) {
                        HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
                      }
                  finish();
                  break;
                case 19:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_reset_fail));
                  break;
                // Like case 16, but only "phonekey" is notified and a different analytics event is
                // logged.
                case 20:
                  new SharedPreferencesUtil().SetSharePreference((MemberAuth) msg.obj, mContext);
                  if (HandlerMap.handlerMap.containsKey("phonekey")) {
                        HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
                      }
                  ControlLoginOK();
                  MobclickAgent.onEvent(mContext, "TrackOldUserRegisterCompelet");
                  finish();
                  break;
                case 21:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_bind_fail));
                  break;
                // Like case 16, without an analytics event.
                case 22:
                  new SharedPreferencesUtil().SetSharePreference((MemberAuth) msg.obj, mContext);
                  if (HandlerMap.handlerMap.containsKey("loginkey")) {
                        HandlerMap.handlerMap.get("loginkey").sendEmptyMessage(24);
                      }
                  if (HandlerMap.handlerMap.containsKey("phonekey")) {
                        HandlerMap.handlerMap.get("phonekey").sendEmptyMessage(24);
                      }
                  ControlLoginOK();
                  finish();
                  break;
                case 23:
                  ToastManager.ShowToast(mContext, mContext.getString(R.string.personal_thirdbind_fail));
                  break;
              }
          }
        };

    /**
     * Routes after a successful login according to istopersonal; values other than 0, 1 and 2 do
     * nothing. The coupon screens are reached only through their registered handlers with code 89,
     * and only if a handler is registered under the key.
     */
    public void ControlLoginOK() {
          if (istopersonal == 0)
            {
              Intent intent = new Intent(mContext, MessageActivity.class);
              startActivity(intent);
            }
          if (istopersonal == 1)
            {
              if (HandlerMap.handlerMap.containsKey("myCouponKey")) {
                    HandlerMap.handlerMap.get("myCouponKey").sendEmptyMessage(89);
                  }
            }
          if (istopersonal == 2)
            {
              if (HandlerMap.handlerMap.containsKey("couponDetailKey")) {
                    HandlerMap.handlerMap.get("couponDetailKey").sendEmptyMessage(89);
                  }
            }
        }

  }
