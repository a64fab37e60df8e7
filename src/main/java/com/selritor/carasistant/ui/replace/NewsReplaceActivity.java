/*
 * Lets a user write a text post, attach up to six images from the gallery or camera, choose car
 * types, and send the post through RequestEntityFactory. Attached image paths collect in the
 * shared StaticValues.strlist, which InitViews empties on start. Each image gets a 96x96 thumbnail
 * in repLiner, and tapping a thumbnail offers to remove it. Car choices come back from
 * CxReplaceActivity through StaticValues.cxPagelist and are joined into StaticValues.cars and the
 * cx_txt label. userDetaiHandler reacts to integer reply codes by showing toasts, opening
 * LoginActivity, or finishing with result 888.
 */
package com.selritor.carasistant.ui.replace;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.carasistant.R;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.log.ToastManager;
import com.selritor.carasistant.logic.handler.HandlerMap;
import com.selritor.carasistant.logic.request.RequestEntityFactory;
import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.ui.ProgressActivity;
import com.selritor.carasistant.ui.login.LoginActivity;
import com.selritor.carasistant.util.commonutil.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NewsReplaceActivity extends ProgressActivity implements View.OnClickListener {
	private RelativeLayout cxLayout;
	private ImageButton repBtnAdd;
	private TextView repTxtAdd,cx_txt;
	private EditText editFeed;
	private Button btnOk;
	private TextView titleText;
	private ImageView backButton,img;
	private Context mContext;
	private TextView tv_num;
	private LinearLayout repLiner;
	private CxPage cxPage;
	/**
	 * Maximum post length. afterTextChanged uses it both for the remaining-characters counter and
	 * for trimming overlong input.
	 */
	int num = 140;
	/**
	 * Camera output file. showDialogPic sets it before it launches the camera, and the PHOTOGRAPH
	 * branch of onActivityResult reads it back, so it must be set before that branch runs.
	 */
	private File picture;
	/**
	 * Holds the full-size decoded file only while getimage runs; it is recycled before getimage
	 * returns.
	 */
	private Bitmap mBitmap;
	private String picturePath;
	private Bitmap bitmap =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replace_news);
		mContext = this;
		InitViews();
	}
	
	/**
	 * Handler() with no looper argument binds to the looper of the thread that builds the
	 * activity. Each case matches a Message.what code sent by other code.
	 */
	public Handler userDetaiHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Opens login with istopersonal set to 0 but leaves this activity open, so the user
			// returns here after signing in.
			case 31:
				ToastManager.TokenDisableToast(mContext);
				Intent intent = new Intent(mContext, LoginActivity.class);
				Bundle b = new Bundle();
				b.putInt("istopersonal", 0);
				intent.putExtras(b);
				mContext.startActivity(intent);
				overridePendingTransition(R.anim.push_top_in, R.anim.no);
				break;
				
			case 2:
			case 3:
			case 4:
			case 35:
				ToastManager.ErrorRequestToast(mContext);
				break;

			case 1:
				ToastManager.NetWorkErrorToast(mContext);
				break;

			case 0:
				ToastManager.TimeoutToast(mContext);
				break;
				
			// Clears the stored preferences and sends code 24 to the handler registered under
			// personcenterKey, if one exists. It then opens login and finishes this screen.
			case 36:
				new SharedPreferencesUtil().ClearData(mContext);
				if (HandlerMap.handlerMap.containsKey("personcenterKey"))
				{
					HandlerMap.handlerMap.get("personcenterKey")
							.sendEmptyMessage(24);
				}
				Intent in = new Intent(mContext,LoginActivity.class);
				mContext.startActivity(in);
				overridePendingTransition(R.anim.no, R.anim.push_top_in);
				finish();
				break;
				
			// The caller receives result code 888 to learn that the post went through.
			case 97:
				setResult(888);
				finish();
				Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
				break;

			// Clears the user-info flag in both the static field and the preferences so the two
			// stay in agreement.
			case 33:
				StaticValues.hasUserInfo = false;
	    		new SharedPreferencesUtil().setUserInfo(mContext, false);
				ToastManager.ShowToast(mContext,mContext.getString(R.string.no_such_info));
				break;
			}
		}
	};

	/**
	 * Must run after setContentView, because every findViewById here reads the replace_news
	 * layout. All clickable views share this activity's onClick.
	 */
	public void InitViews() {
		cxLayout = (RelativeLayout) findViewById(R.id.cx_layout);
		repBtnAdd = (ImageButton) findViewById(R.id.rep_btn_add);
		repTxtAdd = (TextView)findViewById(R.id.rep_txt_add);
		editFeed = (EditText) findViewById(R.id.edit_feedback);
		btnOk = (Button) findViewById(R.id.btnOK);
		btnOk.setText("发布");
		tv_num = (TextView) findViewById(R.id.tv_num);
		cx_txt = (TextView)findViewById(R.id.cx_txt);
		titleText = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		repLiner = (LinearLayout)findViewById(R.id.repLiner);
		titleText.setText(R.string.setting);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(this);
		cxLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		repBtnAdd.setOnClickListener(this);
		repTxtAdd.setOnClickListener(this);
		// strlist is static, so paths from an earlier visit would otherwise count toward the
		// six-image limit and be shown as attached.
		if (StaticValues.strlist!=null) {
			StaticValues.strlist.clear();
		}
		editFeed.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				System.out.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many characters remain. For example, 130 typed characters display 10.
				int number = num - s.length();
				tv_num.setText("" + number);
				selectionStart = editFeed.getSelectionStart();
				selectionEnd = editFeed.getSelectionEnd();
				// temp is the text seen in onTextChanged. When it is longer than num, this removes
				// the character before the cursor up to the end of any selection. setText then
				// fires the watcher again, but that second pass sees at most num characters, so it
				// does not trim a second time.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editFeed.setText(s);
					editFeed.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * Dispatches clicks by view id for the car picker, the two add-image controls, back, and
	 * publish.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		case R.id.cx_layout:
			Intent cxintent = new Intent();
			cxintent.setClass(mContext, CxReplaceActivity.class);
			// onActivityResult identifies the car-type reply by result code 999, not by this
			// request code.
			startActivityForResult(cxintent, 1);				
			break;
			
		case R.id.rep_btn_add:
			// A size above 5 means six images are already attached, so the picker dialog is not
			// shown. The rep_txt_add case repeats the same check.
			if (StaticValues.strlist.size()>5) {
				Toast.makeText(mContext, "每次最多发六张图片", Toast.LENGTH_SHORT).show();
				break;
			}
			showDialogPic();
			break;
		case R.id.rep_txt_add:
			if (StaticValues.strlist.size()>5) {
				Toast.makeText(mContext, "每次最多发六张图片", Toast.LENGTH_SHORT).show();
				break;
			}
			showDialogPic();
		
			break;
		case R.id.back:
			finish();
			break;
			
		// Does nothing while token is null. Otherwise it requires a selected car label and
		// non-empty text, in that order, and only then builds the add request from the text,
		// StaticValues.cars and the token.
		case R.id.btnOK:
			int size = 0;
			if (StaticValues.token != null) {
				if ("".equals(cx_txt.getText().toString())) {
					Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
				}else if ("".equals(editFeed.getText().toString())) {
					Toast.makeText(mContext, "请输入资讯内容", Toast.LENGTH_SHORT).show();
				}else {
					RequestEntityFactory.getInstance().ADDREPLACEEntity(editFeed.getText().toString(), StaticValues.cars, StaticValues.token);
					size = StaticValues.strlist.size();
				}
			}
			break;
		}		
	}
    
	/**
	 * Item 0 of R.array.photo opens the gallery with PHOTORESULT, and item 1 opens the camera with
	 * PHOTOGRAPH. The array order must match these indexes.
	 */
	private void showDialogPic() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("选择头像");
		ab.setItems(R.array.photo, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED); 
					startActivityForResult(intent, PHOTORESULT);
				}
				if (which == 1) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Each photo gets a file of its own, so an earlier one is not overwritten.
					picture = new File(Environment.getExternalStorageDirectory(),"temp" + System.currentTimeMillis() + ".jpg");
					// With EXTRA_OUTPUT set, the camera writes the photo to this file. That is why
					// the PHOTOGRAPH branch reads picture rather than the returned Intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(picture));
					System.out.println("============="+Environment.getExternalStorageDirectory());
					startActivityForResult(intent, PHOTOGRAPH); 
				}
			}
		});
		ab.show();
	}
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. NONE has the
	 * same value, 0, as Activity.RESULT_CANCELED.
	 */
	public static final int PHOTOGRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE =0;
	public static final int IMAGE_CODE = 4 ;
	/**
	 * Counts gallery images added. The loop variables named i inside the methods shadow this
	 * field.
	 */
	int i = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ContentResolver resolver = getContentResolver();
		
		// Car-type results are told apart by result code 999, checked before the request code,
		// because the car picker is started with request code 1, the same value as PHOTOGRAPH.
		if (resultCode==999) {//返回码
			// Joins the picked pages with commas. For example, type names A and B with car ids 5
			// and 7 give the label "A,B" and cars "5,7". When cxPagelist is null nothing changes.
			if (StaticValues.cxPagelist!=null) {
				String str = "";
				String car ="";
				for (int i = 0; i < StaticValues.cxPagelist.size(); i++) {
					CxPage cxPage = StaticValues.cxPagelist.get(i);
						if (i==0) {
							str+=cxPage.getTypeName();
							car+=cxPage.getCarId();
						}else {
							str+=","+cxPage.getTypeName();
							car+=","+cxPage.getCarId();
						}					
				}
				StaticValues.cars = car;
				cx_txt.setText(str);
				return;
			}
		}else if (resultCode==NONE) {
			
		}else {
			
				//传拍来的照片放在图片list
				if (requestCode ==PHOTOGRAPH) {
					// picture is the EXTRA_OUTPUT file given to the camera in showDialogPic.
					picturePath = picture.getPath();				
					System.out.println("------------------------"+picture.getPath());
					bitmap = getimage(picture.getPath());
			
					// Thumbnail side is (widthPixels - 36) / 6, so a 1080-pixel-wide screen gives
					// 174 px. This reads ReplaceActivity.dm, which must be filled before a result
					// arrives.
					img = new ImageView(mContext);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					lp.setMargins(3, 3, 3, 3);
					lp.height=(ReplaceActivity.dm.widthPixels-36)/6;//大约（屏幕-间距-边距）px
					lp.width=(ReplaceActivity.dm.widthPixels-36)/6;
					// The path in the tag lets the delete dialog find its entry. The loop below
					// treats the i-th strlist entry and the i-th repLiner child as the same image,
					// which holds while both are appended and removed together.
					img.setTag(picturePath);
					img.setLayoutParams(lp);
					img.setImageBitmap(bitmap);
					repLiner.addView(img);
					StaticValues.strlist.add(picturePath);
					img.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(final View v) {
							
							AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("  确定删除？").setMessage("您确定删除该张图片吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									picturePath = (String) v.getTag();
									for(int i = 0 ; i < StaticValues.strlist.size(); i++){
										if(picturePath == StaticValues.strlist.get(i)){
											 StaticValues.strlist.remove(i);
											 repLiner.removeViewAt(i);
										}
									}
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
							alertDialog.show();
					
						}
					});
				}
				
				
			
			// Gallery results carry the chosen image Uri in data. super.onActivityResult runs only
			// on this path.
			if (data != null) {
				//从相册里接收照片放在图片list
				if (requestCode ==PHOTORESULT) {
					// Queries the DATA column of the content Uri to get a file path for strlist.
					// Only the first row is read.
					Uri originalUri = data.getData(); 
					String[] proj = {MediaStore.Images.Media.DATA};
		    		//好像是android多媒体数据库的封装接口，具体的看Android文档

		    		Cursor cursor = managedQuery(originalUri, proj, null, null, null); 
		    		//按我个人理解 这个是获得用户选择的图片的索引值
		    		int column_index = cursor
		    		.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
		    		//将光标移至开头 ，这个很重要，不小心很容易引起越界
		    		cursor.moveToFirst(); 
		    		//最后根据索引值获取图片路径
		    		picturePath = cursor.getString(column_index); 	    		
		    				
					try {
						// Decodes the full image and then scales it to 96x96. If opening or
						// reading fails, the method returns before any thumbnail or path is added.
						bitmap = comp(MediaStore.Images.Media.getBitmap(resolver, data.getData()));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					img = new ImageView(mContext);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					lp.setMargins(3, 3, 3, 3);			
					lp.height = (ReplaceActivity.dm.widthPixels-36)/6;
					lp.width = (ReplaceActivity.dm.widthPixels-36)/6;
					img.setTag(picturePath);
					img.setLayoutParams(lp);
					img.setImageBitmap(bitmap);
					repLiner.addView(img);
					i++;
					StaticValues.strlist.add(picturePath);
					img.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(final View v) {
							
							AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("  确定删除？").setMessage("您确定删除该张图片吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									picturePath = (String) v.getTag();
									for(int i = 0 ; i < StaticValues.strlist.size(); i++){
										if(picturePath == StaticValues.strlist.get(i)){
											 StaticValues.strlist.remove(i);
											 repLiner.removeViewAt(i);
										}
									}
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
							alertDialog.show();
					
						}
					});
					
				}
				
				
				super.onActivityResult(requestCode, resultCode, data);
			}	
		}
	}
		
	/**
	 * Scales to exactly 96x96 whatever the aspect ratio. For example, 1920x1080 gives factors of
	 * 0.05 and about 0.089. The input bitmap is recycled, so callers must not use it afterward.
	 */
	private Bitmap comp(Bitmap image) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = false;
		
		int bmpWidth=image.getWidth();		
		int bmpHeight=image.getHeight();
		
		//缩放图片的尺寸
		float scaleWidth = (float) 96/bmpWidth;  
		float scaleHeight = (float) 96/bmpHeight;  
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWidth,scaleHeight);  
		//产生缩放后的Bitmap对象
	    Bitmap resizeBitmap= Bitmap.createBitmap(image,0,0,bmpWidth,bmpHeight,matrix,false);
	    	
	    image.recycle();
	 
		return resizeBitmap;	
	}
	
	/**
	 * Encodes to JPEG at quality 100, then re-encodes while the result is over 100 KB. The loop
	 * tries 100 again on its first pass, then 90, 80, and so on. The last bytes are decoded back
	 * into a new bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);	
		int options = 100;
		//循环判断如果压缩后图片是否大于100kb,大于继续压缩		
		while (( baos.toByteArray().length / 1024) > 100) {	
			//重置baos即让下一次的写入覆盖之前的内容
			baos.reset();
			//图片质量每次减少10           
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);         
			//每次都减少10
			options -= 10;
		}
		//把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());	
		//把ByteArrayInputStream数据生成图片
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);	
		return bitmap;
	}	

	/**
	 * inJustDecodeBounds is false, so the whole file is decoded at full resolution before it is
	 * scaled to REQUIRED_SIZE on each side, as in comp.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = false;
		mBitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		final int REQUIRED_SIZE =96;
		
		int bmpWidth=mBitmap.getWidth();		
		int bmpHeight=mBitmap.getHeight();
		
		//缩放图片的尺寸
		float scaleWidth = (float) REQUIRED_SIZE/bmpWidth;  
		float scaleHeight = (float) REQUIRED_SIZE/bmpHeight;  
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWidth,scaleHeight);  
		//产生缩放后的Bitmap对象
	    Bitmap resizeBitmap= Bitmap.createBitmap(mBitmap,0,0,bmpWidth,bmpHeight,matrix,false);
	    	
	    mBitmap.recycle();
	 
		return resizeBitmap;	
	}
}
