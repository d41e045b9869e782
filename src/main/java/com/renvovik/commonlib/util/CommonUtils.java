/*
 * Static helpers for Android screens: confirming and placing phone calls, trimming and rounding
 * numeric strings with BigDecimal, checking emptiness, launching camera or gallery image pickers,
 * date pickers checked against today, ringer settings, and toast or snackbar messages. Nearly
 * every string helper routes its checks through isEmpty, so null, "" and the text "null" all count
 * as empty. The number formatters return a zero value instead of throwing when input is blank or
 * unparsable. The image helpers start activities for a result, camera with request code 2 and
 * gallery with 11010, and the calling activity's onActivityResult must handle them.
 */
package com.renvovik.commonlib.util;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovik.commonlib.R;
import com.renvovik.commonlib.dialog.simple.SimpleDialog;
import com.renvovik.commonlib.gallery.ImageGalleryActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * Fails early with a toast if the call permission is missing or the number is empty. Otherwise
     * it shows a confirm dialog titled with the number, and the call starts only from the positive
     * button.
     */
    public static void callPhone(final Activity activity, final String phone) {
        if (!PermissionCompat.getInstance().checkCallPhonePermission(activity)) {
            showToast(activity, activity.getString(R.string.phone_permission_need));
            return;
        }
        if (isEmpty(phone)) {
            showToast(activity, activity.getString(R.string.need_call));
            return;
        }

        SimpleDialog dialog = new SimpleDialog(activity);
        dialog.setPositiveButton(R.string.call, new SimpleDialog.OnClickListener() {
            @Override
            public void onClick(SimpleDialog dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The permission is checked again at click time because it can be revoked while
                // the dialog is open. Starting ACTION_CALL without it would throw a
                // SecurityException.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new SimpleDialog.OnClickListener() {
            @Override
            public void onClick(SimpleDialog dialog, int which) {

            }
        });
        dialog.setTitle(phone);
        dialog.show();
    }

    /**
     * Description   去掉价格小数部分末尾多余的0和小数点
     *
     * @param payGetsubstring 后台返回的价格
     * @return
     */
    public static String getEnablePayPrice(String payGetsubstring) {
        // Blank input gives "0". Input without a dot is returned unchanged, so "1200" keeps its
        // zeros.
        String sub_string;
        if (isEmpty(payGetsubstring)) {
            payGetsubstring = "0";
            sub_string = payGetsubstring;
        } else {
            if (payGetsubstring.indexOf(".") != -1) {
                int i;
                // Walks back from the end past '0' characters, then steps over a dot if one is
                // reached. For "12.50", i stops at '5' (index 3). For "12.00", i reaches '.' and
                // drops to index 1.
                for (i = payGetsubstring.length() - 1; i > -1; i--) {
                    if (payGetsubstring.charAt(i) == '0') {
                        continue;
                    } else {
                        if (payGetsubstring.charAt(i) == '.') {
                            i--;
                        }
                        break;
                    }
                }
                // Keeps characters 0..i, so "12.50" becomes "12.5" and "12.00" becomes "12".
                sub_string = payGetsubstring.substring(0, i + 1);
            } else {
                sub_string = payGetsubstring;
            }
        }
        return sub_string;
    }

    /**
     * 跳转到相册从相册中选择图片
     */
    public static void getImageFromAlbum(Activity activity, int can_select_image_num) {
        // The gallery screen reads the selection limit from the "count" extra. The result comes
        // back with request code 11010.
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        Bundle data = new Bundle();
        data.putInt("count", can_select_image_num);
        intent.putExtras(data);
        activity.startActivityForResult(intent, 11010);
    }

    /**
     * 跳转到照相功能
     */
    public static void getImageFromCamera(Activity activity, String newPath) {
        // mkdir creates only the last directory level, so the parent of the base image dir must
        // already exist.
        String baseImgDir = FileUtil.getBaseImageDir();
        File file = new File(baseImgDir);
        if (!file.exists()) {
            file.mkdir();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size photo to newPath, so the caller should read
                // that file when request code 2 returns.
                Uri uri = Uri.fromFile(new File(newPath));
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 2);
                activity.startActivityForResult(getImageByCamera, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast(activity, activity.getString(R.string.msg_nosdcard));
        }
    }

    public static Long getLastExpireDay(String expireTime) {
        // Now is taken in epoch milliseconds, so expireTime must also be in milliseconds.
        return getLastExpireDay(expireTime, System.currentTimeMillis() + "");
    }

    public static Long getLastExpireDay(String expireTime, String nowTime) {
        // Returns milliseconds remaining, negative once the expiry has passed. Non-numeric text
        // throws NumberFormatException.
        return Long.parseLong(expireTime) - Long.parseLong(nowTime);
    }

    /**
     * 通过路径获取名字
     *
     * @param pathStr
     * @return
     */
    public static String getNameFromPath(String pathStr) {
        try {
            if (!isEmpty(pathStr)) {
                if (pathStr.indexOf(File.separator) > -1) {
                    // Keeps text after the last separator, so "a/b/c.jpg" gives "c.jpg". A path
                    // ending in the separator gives "".
                    pathStr = pathStr.substring(pathStr.lastIndexOf(File.separator) + 1, pathStr.length());
                }
            } else {
                pathStr = "--";
            }
        } catch (Exception e) {
            e.printStackTrace();
            pathStr = "--";
        }
        return pathStr;
    }

    /**
     * 将拥有小数点的字符串，根据需要的保留位数四舍五入获取能用显示的值
     *
     * @param point_index
     * @return
     */
    public static String getPointValue(String beforeFormatValue, int point_index) {
        String out_value;
        try {
            if (isEmpty(beforeFormatValue)) {
                out_value = "0.00";
            } else {
                // BigDecimal parses the exact decimal text, so rounding avoids binary float error.
                BigDecimal big_money = new BigDecimal(beforeFormatValue);
                // HALF_UP rounds a trailing 5 away from zero: "2.345" with 2 places gives "2.35",
                // and "-2.345" gives "-2.35".
                out_value = big_money.setScale(point_index, BigDecimal.ROUND_HALF_UP) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any unparsable value, such as "abc", yields "0.00" whatever point_index is.
            out_value = "0.00";
        }
        return out_value;
    }

    /**
     * 将拥有小数点的字符串，根据需要的保留位数舍弃获取能用显示的值
     *
     * @param point_index
     * @return
     */
    public static Double getPointValueDouble(String beforeFormatValue, int point_index) {
        Double out_value;
        try {
            if (isEmpty(beforeFormatValue)) {
                out_value = 0.00d;
            } else {
                BigDecimal big_money = new BigDecimal(beforeFormatValue);
                // ROUND_DOWN truncates toward zero: "2.349" becomes 2.34, and "-2.349" becomes
                // -2.34.
                big_money = big_money.setScale(point_index, BigDecimal.ROUND_DOWN);
                // Converting to a double can bring back binary error for values like 0.1.
                out_value = big_money.doubleValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            out_value = 0d;
        }
        return out_value;
    }

    /**
     * 将拥有小数点的字符串，根据需要的保留位数舍弃获取能用显示的值
     *
     * @param point_index
     * @return
     */
    public static String getPointValueDown(String beforeFormatValue, int point_index) {
        String out_value;
        try {
            if (isEmpty(beforeFormatValue)) {
                out_value = "0.00";
            } else {
                BigDecimal big_money = new BigDecimal(beforeFormatValue);
                big_money = big_money.setScale(point_index, BigDecimal.ROUND_DOWN);
                // Unlike getPointValue, "2.349" with 2 places gives "2.34", because digits are cut
                // rather than rounded.
                out_value = big_money + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            out_value = "0.00";
        }
        return out_value;
    }

    /**
     * 将拥有小数点的字符串，根据需要的保留位数舍弃获取能用显示的值
     *
     * @param point_index
     * @return
     */
    public static Float getPointValueFloat(String beforeFormatValue, int point_index) {
        Float out_value;
        try {
            if (isEmpty(beforeFormatValue)) {
                out_value = 0.00f;
            } else {
                BigDecimal big_money = new BigDecimal(beforeFormatValue);
                big_money = big_money.setScale(point_index, BigDecimal.ROUND_DOWN);
                // A float holds about 7 significant digits, so long amounts lose precision here.
                out_value = big_money.floatValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            out_value = 0f;
        }
        return out_value;
    }

    /**
     * Description  隐藏虚拟键盘，在方法要执行的点调用它，
     * 例，setOnClickListener的点击对于这个方法则应该在点击事件里调用
     *
     * @param activity
     */
    public static void hideSoft(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token belongs to the whole window, so the keyboard hides whichever
            // field has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static boolean isBetweenNight() {
        // getHours reads local time (0–23), so this is true from 18:00 through 06:59.
        int hour = new Date().getHours();
        return hour >= 18 && hour <= 24 || hour >= 0 && hour <= 6;
    }

    /**
     * @param obj 有没有东西的判断
     * @return true代表没东西
     */
    public static boolean isEmpty(Object obj) {
        boolean b = false;
        // String concatenation turns null into "null", so null, "" and the string "null" are all
        // empty. Whitespace is not.
        String s = obj + "";
        if (s.equals("") || s.equals("null")) {
            b = true;
        }
        return b;
    }

    /**
     * Description   判断前length个元素是否都不为空
     *
     * @param strings
     * @param length
     * @return
     */
    public static boolean isFull(List<String> strings, int length) {
        boolean b = false;
        // Checks only indexes 0..length-1. A length larger than the list size throws
        // IndexOutOfBoundsException, and a length of 0 returns true.
        for (int i = 0; i < length; i++) {
            if (isEmpty(strings.get(i))) {
                return b;
            }
        }
        b = true;
        return b;
    }

    /**
     * 判断本地索引上的数据有没有值为空
     *
     * @param strings
     * @param length
     * @return
     */
    public static boolean isFull(Object strings[], int length) {
        boolean b = false;
        for (int i = 0; i < length; i++) {
            if (isEmpty(strings[i])) {
                return b;
            }
        }
        b = true;
        return b;
    }

    /**
     * @param strings 有数组，判断里面有没有空的数据，都不为空返回true
     * @return
     */
    public static boolean isFull(String strings[]) {
        boolean b = false;
        // An empty array has nothing to fail on and returns true.
        for (String string : strings) {
            if (isEmpty(string)) {
                JLog.i(TAG, "isFull:false");
                return b;
            }
        }
        b = true;
        JLog.i(TAG, "isFull:true");
        return b;
    }

    /**
     * 判断是否大于有效小数点位数
     *
     * @param old
     * @param point_index 有效数字
     * @return
     */
    public static boolean isOverPointValue(String old, int point_index) {
        boolean result = false;
        if (!isEmpty(old)) {
            // split drops trailing empty parts, so "1." yields one part and returns false. "1.234"
            // with point_index 2 has three decimals and returns true.
            String[] parts = old.split("\\.");
            if (parts.length > 1 && parts[1].length() > point_index) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是不是手机号
     *
     * @param phone 电话
     * @return true 是号码
     */
    public static Boolean isPhoneNumber(String phone) {
        // Matches exactly 11 digits starting with 1. A null phone throws from matcher().
        String regex = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 不振动也不响铃
     *
     * @param audioManager 禁铃，震动
     */
    public static void noRingAndVibrate(AudioManager audioManager) {
        // Changing ringer or vibrate settings may need notification-policy access on newer Android
        // versions, and otherwise throws SecurityException.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
    }

    public static ArrayList<Uri> parseStringList2UriList(List<String> old) {
        ArrayList<Uri> result = new ArrayList<>();
        for (String url : old) {
            // Null, "" and "null" entries are skipped, so the result can be shorter than the
            // input.
            if (!isEmpty(url)) {
                result.add(Uri.parse(url));
            }
        }
        return result;
    }

    /**
     * 响铃但不振动
     *
     * @param audioManager 开铃，关闭震动
     */
    public static void ring(AudioManager audioManager) {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
    }

    /**
     * Description  返回用*号代替中间4位的电话号码
     *
     * @param phone
     * @return
     */
    public static String secretPhone(String phone) {
        String result;
        if (isEmpty(phone)) {
            result = "";
        } else {
            if (phone.length() >= 10) {
                // Needs 11 consecutive digits to match: "13812345678" becomes "138****5678". A
                // 10-digit number passes the length check but has no match and comes back
                // unchanged.
                result = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } else {
                result = phone;
            }
        }
        return result;
    }

    /**
     * Description   动态设置多个条目的listView高度  不滚动嵌套在Scrollview中
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            View listItem = null;
            int listViewWidth = listView.getWidth();// 这个宽度就是布局里面给出listview的宽度
            // Uses the list's current width, which is 0 if it has not been laid out yet. The call
            // should run after layout for wrapping rows to measure right.
            int widthAuto = View.MeasureSpec.makeMeasureSpec(listViewWidth, View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passes the previous row back as the convert view, so adapters that recycle views
                // reuse one instance across the loop.
                listItem = listAdapter.getView(i, listItem, listView);
                if (i == 0) {
                    // Rows created without a parent may lack layout params, and some layouts fail
                    // to measure without them. Only the first row returned gets them here.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthAuto, ViewGroup.LayoutParams.WRAP_CONTENT);
                    listItem.setLayoutParams(params);
                }
                // A height spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
                // height.
                listItem.measure(widthAuto, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows. For example, 3 rows of 40px with a 2px
            // divider give 120 + 2×2 = 124.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
            listView.setLayoutParams(params);
        }
    }

    public static void showAddImageDialog(final Activity activity, final int can_select_image_num, final String newPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The layout must contain the tv_add_image_phone and tv_add_image_galley views, or the
        // listeners below hit null.
        LinearLayout selectImageLinear = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.alert_dialog_select_image, null);
        builder.setView(selectImageLinear);
        TextView selectImageByPhone = selectImageLinear.findViewById(R.id.tv_add_image_phone);
        TextView selectImageByGalley = selectImageLinear.findViewById(R.id.tv_add_image_galley);

        final AlertDialog dialog = builder.create();
        activity.getPackageManager();
        selectImageByPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Both choices are gated on the gallery permission check. Without it, the dialog
                // closes and nothing is launched.
                if (PermissionCompat.getInstance().checkGalleryPermission(activity)) {
                    CommonUtils.getImageFromCamera(activity, newPath);
                }
            }
        });
        selectImageByGalley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (PermissionCompat.getInstance().checkGalleryPermission(activity)) {
                    CommonUtils.getImageFromAlbum(activity, can_select_image_num);
                }
            }
        });
        dialog.show();
    }

    /**
     * @param show_text        做所需的日期格式
     * @param fragment_manager
     */
    public static void showDateSelected(final TextView show_text, final String separator, FragmentManager fragment_manager, final Context context) {
        Calendar calender = Calendar.getInstance();// 获取实例
        DatePickerDialog datePickerDialog;
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker gives a 0-based month, so 1 is added before zero-padding
                        // month and day to two digits.
                        monthOfYear += 1;
                        String real_monthOfYear, real_dayOfMonth;
                        if (monthOfYear < 10) {
                            real_monthOfYear = "0" + monthOfYear;
                        } else {
                            real_monthOfYear = monthOfYear + "";
                        }
                        if (dayOfMonth < 10) {
                            real_dayOfMonth = "0" + dayOfMonth;
                        } else {
                            real_dayOfMonth = dayOfMonth + "";
                        }
                        String geshi = null;
                        // The parse format must match the separator. Any separator other than "/"
                        // is parsed as "yyyy-MM-dd", so the string parses only when that separator
                        // is "-".
                        if ("/".equals(separator)) {
                            geshi = "yyyy/MM/dd";
                        } else {
                            geshi = "yyyy-MM-dd";
                        }
                        String dateTime = year + separator + real_monthOfYear + separator + real_dayOfMonth;
                        // Accepts today or a later date. Otherwise the text view is left unchanged
                        // and a toast is shown.
                        if (timeIsOverNow(dateTime, geshi)) {
                            show_text.setText(dateTime);
                        } else {
                            showToast(context, context.getString(R.string.date_need_over_now));
                        }
                    }
                },
                calender.get(Calendar.YEAR), // 传入年份
                calender.get(Calendar.MONTH), // 传入月份
                calender.get(Calendar.DAY_OF_MONTH));// 传入天数
        datePickerDialog.show(fragment_manager, "日期选择");
    }

    /**
     * @param show_text        做所需的日期格式
     * @param fragment_manager
     */
    public static void showDateSelected2(final TextView show_text, final String separator, FragmentManager fragment_manager, final Context context) {
        Calendar calender = Calendar.getInstance();// 获取实例
        DatePickerDialog datePickerDialog;
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;
                        String real_monthOfYear, real_dayOfMonth;
                        if (monthOfYear < 10) {
                            real_monthOfYear = "0" + monthOfYear;
                        } else {
                            real_monthOfYear = monthOfYear + "";
                        }
                        if (dayOfMonth < 10) {
                            real_dayOfMonth = "0" + dayOfMonth;
                        } else {
                            real_dayOfMonth = dayOfMonth + "";
                        }
                        String geshi = null;
                        if ("/".equals(separator)) {
                            geshi = "yyyy/MM/dd";
                        } else {
                            geshi = "yyyy-MM-dd";
                        }
                        String dateTime = year + separator + real_monthOfYear + separator + real_dayOfMonth;
                        // The reverse of showDateSelected: today or an earlier date is accepted,
                        // and only dates after today are rejected.
                        if (timeIsOverNow2(dateTime, geshi)) {
                            showToast(context, context.getString(R.string.date_not_over_now));
                        } else {
                            show_text.setText(dateTime);
                        }
                    }
                },
                calender.get(Calendar.YEAR), // 传入年份
                calender.get(Calendar.MONTH), // 传入月份
                calender.get(Calendar.DAY_OF_MONTH));// 传入天数
        datePickerDialog.show(fragment_manager, "日期选择");
    }

    public static void showToast(Context context, String msg) {
        // The context is not used; the message goes to the shared ToastUtil instance.
        ToastUtil.getInstance().showToast(msg);
    }

    /**
     * @param root_view 是自己的.
     * @param msg
     */
    public static void showToast(View root_view, String msg) {
        // The view must be attached to a hierarchy so that Snackbar can find a parent to show in.
        Snackbar.make(root_view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * @param time
     * @param format
     * @return
     */
    public static boolean timeIsOverNow(String time, String format) {
        // Now is formatted and re-parsed with the same pattern, so both sides are truncated to the
        // pattern's precision, and >= makes today count as not past. If time does not parse,
        // strToDate returns null and getTime throws.
        return DateUtil.strToDate(time, format).getTime() >= DateUtil.strToDate(DateUtil
                .getNowTime(format), format).getTime();
    }

    /**
     * @param time
     * @param format 有,两个日期比较,需要早于之前一个值才行,否者提示太久
     * @return
     */
    public static boolean timeIsOverNow2(String time, String format) {
        // The comparison is strict, so a time equal to now at the pattern's precision returns
        // false.
        return DateUtil.strToDate(time, format).getTime() > DateUtil
                .strToDate(DateUtil.getNowTime(format), format).getTime();

    }


    /**
     *Description   将相关的字符集资源转化为字符串集合
     * @param context
     * @param intArray 是字典资源的int数组 {R.string.menu_main, R.string.menu_time, R.string.menu_logo}
     * @return
     */
    public static List<String> transformArrarToList(Context context, int[] intArray) {
        List<String> result = new ArrayList<>();
        // Resolves each string resource id in array order, so result.get(i) matches intArray[i].
        for (int i = 0; i < intArray.length; i++) {
            result.add(context.getString(intArray[i]));
        }
        return result;
    }

}
