/*
 * Runs the screen where a user fills in identity and organisation details and attaches photos for
 * review. On start it restores a draft saved per user in SharedPreferences, then asks the server
 * for the review status and, when needed, reloads the last submission along with the list of
 * rejected items. `al_is_click` holds the item numbers 1 to 11 that the user may still change, and
 * every click handler and child screen checks it first. Each photo is tracked twice: the local
 * file path, and the value returned by the upload endpoint. Only the uploaded values are sent when
 * `perfect` submits with request type "1007".
 */
package com.zalrivo.xinyike.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.base.Province;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.perfect.IDnumberActivity;
import com.zalrivo.xinyike.center.perfect.ZZhiActivity;
import com.zalrivo.xinyike.utils.CheckUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.views.PickerViewHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state in `reqs`, which is written back to preferences in `finish`, so an unsent
 * form survives closing the screen.
 */
public class PerfectActivity extends BaseActivity {

    private TextView city, msg;
    private EditText edit_name, edit_id, edit_type, edit_c_name;
    private View click0_green, click1_green, click2_green;
    private TextView click0;
    /**
     * Guards against double submission: `perfect` clears it before posting, and only the success
     * or error callback sets it back to true.
     */
    boolean tag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Item numbers 1 to 11 all start as changeable; `setReqs` later replaces this list with
        // the server's rejected items, or with an empty list. 01 to 07 are octal literals, but
        // each one equals its decimal value, so they match the plain ints used in the other
        // checks.
        al_is_click.add(01);
        al_is_click.add(02);
        al_is_click.add(03);
        al_is_click.add(04);
        al_is_click.add(05);
        al_is_click.add(06);
        al_is_click.add(07);
        al_is_click.add(8);
        al_is_click.add(9);
        al_is_click.add(10);
        al_is_click.add(11);
        setContentView(R.layout.activity_perfect);
        // Loads the saved draft under key "CACHE" plus the user id; the default "{}" gives an
        // empty `Reqs` the first time, so `reqs` is never null after this line.
        reqs = new Gson().fromJson(getSharedPreferences(cache, 0).getString(cache + getMyApp().getUserBean().getUserId(), "{}"), Reqs.class);
        initView();

        // The camera helper must exist before `initView`'s click handler calls `showDialog`, and
        // its results arrive in `onCameraCallback` and `onAlbumCallback`.
        cameraViewCall = new SimpleCameraViewCall();
        setCamreaViewInit(cameraViewCall);
        // A green mark shows only when every photo of a group is in the draft: one for the
        // portrait group, both files for the qualification group, and all three for the ID group.
        if (reqs.getMianguanImg() != null && !reqs.getMianguanImg().isEmpty()) {
            click0_green.setVisibility(View.VISIBLE);
        }
        if (reqs.getZzzmGpImg() != null && !reqs.getZzzmGpImg().isEmpty() && reqs.getZzzmMpImg() != null && !reqs.getZzzmMpImg().isEmpty()) {
            click2_green.setVisibility(View.VISIBLE);
        }
        if (reqs.getSfzzmImg() != null && !reqs.getSfzzmImg().isEmpty() && reqs.getSfzfmImg() != null && !reqs.getSfzfmImg().isEmpty() && reqs.getSfzscImg() != null && !reqs.getSfzscImg().isEmpty()) {
            click1_green.setVisibility(View.VISIBLE);
        }
        // Fills the text fields from the draft; the server data from `getData` can overwrite them
        // later.
        edit_name.setText(reqs.getName());
        edit_id.setText(reqs.getIdNumber());
        edit_type.setText(reqs.getOrgType());
        edit_c_name.setText(reqs.getOrgName());

        // Sent last, so the server's answer can overwrite the restored draft values and lock
        // fields.
        perfectStatus();

    }

    /**
     * Posts request type "1028" with the user id and reads `result.isCheck` from the reply. Only
     * status 2 or 3 goes on to `getData`; statuses 0 and 1 leave the draft as it is. A non-zero
     * `code` or a parse error does nothing beyond the stack trace.
     */
    public void perfectStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(PerfectActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The nested `result` object is read only when the top-level code is 0.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        int status = result.getInt("isCheck");
                        if (status == 0) {

                        } else if (status == 1) {

                        } else if (status == 3) {
                            getData();
                        } else if (status == 2) {
                            getData();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the views and installs three handlers: the portrait photo picker, the city picker
     * callback that fills names and numeric codes into `reqs`, and the click that opens the city
     * picker.
     */
    public void initView() {
        click0 = findViewById(R.id.click0);

        msg = findViewById(R.id.msg);
        click0_green = findViewById(R.id.click0_green);
        click1_green = findViewById(R.id.click1_green);
        click2_green = findViewById(R.id.click2_green);
        edit_name = findViewById(R.id.edit_name);
        edit_id = findViewById(R.id.edit_id);
        edit_type = findViewById(R.id.edit_type);
        edit_c_name = findViewById(R.id.edit_c_name);
        city = findViewById(R.id.city);

        click0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 6 controls the portrait photo; if it is not in `al_is_click`, the tap is
                // ignored.
                if (!al_is_click.contains(06))
                    return;
                // Request code 4000 tags the portrait photo, and the result callbacks check for
                // this number. Cropping is turned off for this dialog.
                cameraViewCall.requestCode = 4000;
                cameraViewCall.isCrop = false;
                cameraViewCall.showDialog();
            }
        });
        // The picker takes its province list from the application object, and the lookup below
        // reads the same list again.
        pickerViewHelper = new PickerViewHelper(this, ((MyApp) getApplication()).getProvinces());
        pickerViewHelper.setCityListener(new PickerViewHelper.CityListener() {
            @Override
            public void choseCity(String code) {
                // The picker returns names joined by "-", for example "A-B-C" splits into province
                // "A", city "B" and a third part. The loop stores only the first two parts, and
                // the lookup below reads `split[1]` and `split[2]`, so it expects three parts.
                String[] split = code.split("-");
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        reqs.setProvince(split[i]);
                    } else if (i == 1) {
                        city.setText(split[i]);
                        reqs.setCity(split[i]);
                    }
                }
                // When the city part is one of these two generic labels, the province name
                // replaces it, both in `reqs` and on screen.
                if (code.contains("市辖区"))
                    if ("市辖区".equals(reqs.getCity())) {
                        reqs.setCity(split[0]);
                        city.setText(split[0]);
                    }
                if (code.contains("县"))
                    if ("县".equals(reqs.getCity())) {
                        reqs.setCity(split[0]);
                        city.setText(split[0]);
                    }
                // Without a loaded province list, the names are kept but the numeric codes stay as
                // they were: 0 if the user never picked a city.
                ArrayList<Province> provinces = getMyApp().getProvinces();
                if (provinces == null) {
                    return;
                }
                // Collects keys in order: index 0 is the province key, index 1 the matching city
                // key and index 2 the matching third-level key. A name that matches nothing leaves
                // the list shorter.
                List<Integer> cityCode = new ArrayList<>();
                int size = provinces.size();
                for (int i = 0; i < size; i++) {
                    if (provinces.get(i).getValue().equals(split[0])) {
                        cityCode.add(provinces.get(i).getKey());
                        List<Province.CitysBean> citys = provinces.get(i).getCitys();
                        int citysSize = citys.size();
                        for (int c = 0; c < citysSize; c++) {
                            if (citys.get(c).getValue().equals(split[1])) {
                                cityCode.add(citys.get(c).getKey());
                                List<Province.CitysBean.CountysBean> countys = citys.get(c).getCountys();
                                int countysSize = countys.size();
                                for (int b = 0; b < countysSize; b++) {
                                    if (countys.get(b).getValue().equals(split[2])) {
                                        cityCode.add(countys.get(b).getKey());
                                    }
                                }
                            }
                        }
                    }
                }
                // Municipalities use the province code for the city code too
                if (reqs.getCity().equals("北京市") || reqs.getCity().equals("重庆市") || reqs.getCity().equals("天津市") || reqs.getCity().equals("上海市")) {
                    if (cityCode.size() > 0) {
                        reqs.setProvinceCode(cityCode.get(0));
                        reqs.setCityCode(cityCode.get(0));
                    }
                } else {
                    // In the normal case, index 0 becomes the province code and index 1 the city
                    // code; each is set only if the lookup found it.
                    if (cityCode.size() > 0) {
                        reqs.setProvinceCode(cityCode.get(0));
                    }
                    if (cityCode.size() > 1) {
                        reqs.setCityCode(cityCode.get(1));
                    }
                }
            }
        });
        // Item 7 controls the city; `setReqs` can replace this listener with one that opens the
        // picker without this check.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (al_is_click.contains(7))
                    pickerViewHelper.showView();
            }
        });
    }

    /**
     * Posts request type "1069" to fetch the last submission. Success is detected by a fixed text
     * anywhere in the JSON body, not by a code field, and then `result` is parsed into `Res` and
     * applied through `setReqs`.
     */
    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1069", map), new MyHttp.MyStringCallback(PerfectActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("------1069" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.toString().contains("查询成功")) {
                        Res res = new Gson().fromJson(jsonObject.getString("result"), Res.class);
                        setReqs(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson target for the "1069" result; field names must match the server's JSON keys exactly.
     */
    class Res {
        public String mianguanImgPath;
        public String userName;
        public String idNumber;
        public String city;
        public String orgType;
        public String orgName;
        public String sfzzmImgPath;
        public String sfzfmImgPath;
        public String sfzscImgPath;
        public String zzzmGpImgPath;
        public String zzzmMpImgPath;
        public Integer isCheck;
        public Integer userId;
        /**
         * Item numbers of rejected entries, using the same 1 to 11 numbering as `al_is_click` and
         * the switch in `setReqs`.
         */
        public ArrayList<Integer> isRefuseList;
    }

    /**
     * Applies a server submission to the screen. For status 3 the rejected list becomes the set of
     * changeable items; for any other status nothing stays changeable and the submit view is
     * hidden. Every field and photo is filled and locked first, and then only the rejected ones
     * are cleared and reopened.
     */
    public void setReqs(Res res) {
        if (res == null) {
            return;
        }
        // `isCheck` is an Integer, and this comparison unboxes it.
        if (res.isCheck == 3) {
            al_is_click = res.isRefuseList;
        } else {
            // Emptying `isRefuseList` as well skips the rejection block below, so everything stays
            // filled and locked.
            al_is_click = new ArrayList<>();
            res.isRefuseList = new ArrayList<>();
            findViewById(R.id.perfect).setVisibility(View.GONE);
        }
        // The server path goes into both the local-path field and the uploaded field, so
        // `perfect`'s checks pass without a new upload.
        reqs.setMianguanImg(res.mianguanImgPath);
        reqs.setMianguanImg_(res.mianguanImgPath);
        click0_green.setVisibility(View.VISIBLE);
        edit_name.setText(res.userName);
        // Both focus flags are turned off so that the field can't be edited by touch; the
        // rejection block below turns only the touch flag back on.
        edit_name.setFocusable(false);
        edit_name.setFocusableInTouchMode(false);
        edit_id.setText(res.idNumber);
        edit_id.setFocusable(false);
        edit_id.setFocusableInTouchMode(false);
        reqs.setCity(res.city);
        city.setText(res.city);
        edit_type.setText(res.orgType);
        edit_type.setFocusable(false);
        edit_type.setFocusableInTouchMode(false);
        edit_c_name.setText(res.orgName);
        edit_c_name.setFocusable(false);
        edit_c_name.setFocusableInTouchMode(false);
        reqs.setSfzzmImg(res.sfzzmImgPath);
        reqs.setSfzzmImg_(res.sfzzmImgPath);
        reqs.setSfzfmImg(res.sfzfmImgPath);
        reqs.setSfzfmImg_(res.sfzfmImgPath);
        reqs.setSfzscImg(res.sfzscImgPath);
        reqs.setSfzscImg_(res.sfzscImgPath);
        click1_green.setVisibility(View.VISIBLE);
        reqs.setZzzmGpImg(res.zzzmGpImgPath);
        reqs.setZzzmGpImg_(res.zzzmGpImgPath);
        reqs.setZzzmMpImg(res.zzzmMpImgPath);
        reqs.setZzzmMpImg_(res.zzzmMpImgPath);
        click2_green.setVisibility(View.VISIBLE);

        // Runs only for a non-empty rejected list. It builds one message covering all rejected
        // items, plus separate messages for the ID photos and the qualification photos that are
        // handed to the child screens.
        if (res.isRefuseList != null && !res.isRefuseList.isEmpty()) {
            StringBuffer basicInfo = new StringBuffer();
            StringBuffer id = new StringBuffer();
            StringBuffer zz = new StringBuffer();
            // Turns touch focus back on for all four text fields when anything at all was
            // rejected, not only for the rejected fields.
            edit_name.setFocusableInTouchMode(true);
            edit_id.setFocusableInTouchMode(true);
            edit_type.setFocusableInTouchMode(true);
            edit_c_name.setFocusableInTouchMode(true);
            // Replaces the item-7-guarded listener, so the city can be picked again whenever
            // anything was rejected.
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerViewHelper.showView();
                }
            });
            basicInfo.append("您的资料并不符合相关规定，请重新上传:");
            // Each case clears one entry and hides its group's green mark. For example, a list [3,
            // 10] clears the front ID photo and the badge photo and hides marks 1 and 2, while
            // mark 0 stays.
            for (Integer refused : res.isRefuseList) {
                switch (refused) {
                    case 01:
                        edit_name.setText("");
                        edit_name.setFocusableInTouchMode(true);
                        basicInfo.append("姓名、");
                        break;
                    case 02:
                        edit_id.setText("");
                        edit_id.setFocusableInTouchMode(true);
                        basicInfo.append("身份证号、");
                        break;
                    case 03:
                        reqs.setSfzzmImg(null);
                        reqs.setSfzzmImg_(null);
                        click1_green.setVisibility(View.GONE);
                        basicInfo.append("身份证正面、");
                        id.append("身份证正面、");
                        break;
                    case 04:
                        reqs.setSfzfmImg(null);
                        reqs.setSfzfmImg_(null);
                        click1_green.setVisibility(View.GONE);
                        basicInfo.append("身份证反面、");
                        id.append("身份证反面、");
                        break;
                    case 05:
                        reqs.setSfzscImg(null);
                        reqs.setSfzscImg_(null);
                        click1_green.setVisibility(View.GONE);
                        basicInfo.append("手持身份证、");
                        id.append("手持身份证、");
                        break;
                    case 06:
                        reqs.setMianguanImg(null);
                        reqs.setMianguanImg_(null);
                        click0_green.setVisibility(View.GONE);
                        basicInfo.append("免冠照片、");
                        break;
                    case 7:
                        city.setText("城市选择");
                        basicInfo.append("所在城市、");
                        break;
                    case 8:
                        edit_type.setText("");
                        edit_type.setFocusableInTouchMode(true);
                        basicInfo.append("机构类型、");
                        break;
                    case 9:
                        edit_c_name.setText("");
                        edit_c_name.setFocusableInTouchMode(true);
                        basicInfo.append("机构名称、");
                        break;
                    case 10:
                        reqs.setZzzmGpImg(null);
                        reqs.setZzzmGpImg_(null);
                        click2_green.setVisibility(View.GONE);
                        basicInfo.append("工牌、");
                        zz.append("工牌、");
                        break;
                    case 11:
                        reqs.setZzzmMpImg(null);
                        reqs.setZzzmMpImg_(null);
                        click2_green.setVisibility(View.GONE);
                        basicInfo.append("名片、");
                        zz.append("名片、");
                        break;
                }
                // Each message drops its last character, the trailing list separator. These
                // messages are rebuilt inside the loop, so after the last pass they hold every
                // item.
                if (id.length() > 0) {
                    id_msg = "您的资料并不符合相关规定，请重新上传:" + id.toString().substring(0, id.length() - 1);
                }
                if (zz.length() > 0) {
                    zz_msg = "您的资料并不符合相关规定，请重新上传:" + zz.toString().substring(0, zz.length() - 1);
                }
                msg.setVisibility(View.VISIBLE);
                // The general message always has at least its heading, so cutting its last
                // character never starts from an empty buffer.
                msg.setText(basicInfo.toString().substring(0, basicInfo.length() - 1));
            }
        }
    }

    private PickerViewHelper pickerViewHelper;
    /**
     * Changeable item numbers. `onCreate` fills it with 1 to 11, and `setReqs` replaces it.
     * `IDnumber`, `zzhi` and the click handlers read it.
     */
    ArrayList<Integer> al_is_click = new ArrayList<>();

    /**
     * Submit handler. It checks the form in a fixed order and shows only the first problem it
     * finds, copies the fields into a fresh `Reqs`, and posts it as request "1007".
     */
    public void perfect(View view) {

        // An empty string means every check passed.
        String error = "";
        if (reqs.getMianguanImg() == null || reqs.getMianguanImg().isEmpty()) {
            error = "请选择免冠照";
        } else {
            if (edit_name.getText().toString().isEmpty()) {
                error = "请填写名称";
            } else if (edit_id.getText().toString().isEmpty()) {
                error = "请填写身份证号";
            } else if (!CheckUtils.isIDCard(edit_id.getText().toString())) {
                error = "请正确填写身份证号";
            } else if (edit_type.getText().toString().isEmpty()) {
                error = "请填写机构类型";
            } else if (edit_c_name.getText().toString().isEmpty()) {
                error = "请填写机构名称";
            } else if (city.getText().toString().equals("城市选择")) {
                error = "请选择城市";
            } else {
                if (reqs.getSfzscImg() == null || reqs.getSfzscImg().isEmpty() || reqs.getSfzfmImg() == null || reqs.getSfzfmImg().isEmpty() || reqs.getSfzzmImg() == null || reqs.getSfzzmImg().isEmpty()) {
                    error = "请完善3张身份证信息";
                } else if (reqs.getZzzmMpImg() == null && reqs.getZzzmGpImg() == null) {
                    error = "请选择资质证明";
                } else {
                    // The second set of checks looks at the uploaded values. A photo chosen whose
                    // upload failed has a local path but no uploaded value, and it stops here.
                    if (reqs.getSfzscImg_() == null || reqs.getSfzscImg_().isEmpty() || reqs.getSfzfmImg_() == null || reqs.getSfzfmImg_().isEmpty() || reqs.getSfzzmImg_() == null || reqs.getSfzzmImg_().isEmpty()) {
                        error = "身份证上传失败，请重新选择";
                    } else if (reqs.getZzzmMpImg_() == null && reqs.getZzzmGpImg_() == null) {
                        error = "资质证明上传失败，请重新选择";
                    } else {
                        if (reqs.getMianguanImg_() == null || reqs.getMianguanImg_().isEmpty()) {
                            error = "免冠照上传失败，请重新选择";
                        }
                    }
                }
            }
        }

        // Validation failure shows a toast and returns before `tag` is touched, so the user can
        // retry at once.
        if (!error.isEmpty()) {
            toast(error);
            return;
        }

        // `rr` is a separate object for sending. The text fields are also written into `reqs` so
        // they are saved by `finish`.
        final Reqs rr = new Reqs();
        rr.setMianguanImg(reqs.getMianguanImg());
        reqs.setName(edit_name.getText().toString());
        rr.setName(reqs.getName());
        reqs.setIdNumber(edit_id.getText().toString());
        rr.setIdNumber(reqs.getIdNumber());
        rr.setCity(reqs.getCity());
        rr.setCityCode(reqs.getCityCode());
        rr.setProvince(reqs.getProvince());
        rr.setProvinceCode(reqs.getProvinceCode());
        reqs.setOrgType(edit_type.getText().toString());
        rr.setOrgType(reqs.getOrgType());
        reqs.setOrgName(edit_c_name.getText().toString());
        rr.setOrgName(reqs.getOrgName());
        rr.setSfzzmImg(reqs.getSfzzmImg());
        rr.setSfzfmImg(reqs.getSfzfmImg());
        rr.setSfzscImg(reqs.getSfzscImg());
        rr.setZzzmMpImg(reqs.getZzzmMpImg());
        rr.setZzzmGpImg(reqs.getZzzmGpImg());
        // The user id comes from the application's user bean, not from the draft, so a restored
        // draft can't carry another id.
        rr.setUserId(((MyApp) getApplication()).getUserBean().getUserId());

        // Send the uploaded urls instead of the local paths
        try {
            rr.setMianguanImg(reqs.getMianguanImg_());
            rr.setSfzzmImg(reqs.getSfzzmImg_());
            rr.setSfzfmImg(reqs.getSfzfmImg_());
            rr.setSfzscImg(reqs.getSfzscImg_());
            rr.setZzzmMpImg(reqs.getZzzmMpImg_());
            rr.setZzzmGpImg(reqs.getZzzmGpImg_());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second tap while a request is in flight gets a toast and returns here, after
        // validation but before any network call.
        if (tag) {
            tag = false;
        } else {
            toast("请求中...");
            return;
        }

        // The "1007" wrapper carries `rr` as its params, and the whole wrapper is serialised by
        // Gson into the "json" form field.
        Requests requests = new Requests("1007");
        rr.setPhone(getMyApp().getUserBean().getTel());
        requests.setParams(rr);

        new File(reqs.getMianguanImg());
        new File(reqs.getSfzzmImg());
        new File(reqs.getSfzfmImg());
        new File(reqs.getSfzscImg());
        if (reqs.getZzzmGpImg() != null && !reqs.getZzzmGpImg().isEmpty()) {
            new File(reqs.getZzzmGpImg());
        }
        if (reqs.getZzzmMpImg() != null && !reqs.getZzzmMpImg().isEmpty()) {
            new File(reqs.getZzzmMpImg());
        }

        final Gson gson = new Gson();
        System.out.println("-----------rr---  " + requests.getParams());
        // Posted straight through OkGo rather than `MyHttp.post`, using `MyStringCallback` for the
        // shared error handling.
        OkGo.<String>post(Urls.demo()).tag(tag).params("json", gson.toJson(requests)).execute(new MyHttp.MyStringCallback(PerfectActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                tag = true;
                JSONObject json = null;
                try {
                    json = new JSONObject(response.body());
                    // Code 0 closes the screen, and `finish` then saves the draft. Code 5 shows
                    // the server's own message, and any other code shows a generic failure.
                    if (json.getInt("code") == 0) {
                        toast("申请成功，请等待审核");
                        finish();
                    } else if (json.getInt("code") == 5) {
                        toast(json.getString("message"));
                    } else {
                        toast("申请认证失败");
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON is treated like a network error, so `tag` is reset
                    // there.
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Resets `tag`, so a failed request doesn't block later submissions.
                super.onError(response);
                toast("申请认证失败");
                tag = true;
            }
        });
    }

    /**
     * Form and request model. It is serialised both to the preferences draft and to the "1007"
     * request, so renaming fields changes both formats. Fields without `_` hold local file paths,
     * and the `_` fields hold the values returned by the upload endpoint or by the child screens.
     */
    class Reqs {
        private String mianguanImg;//	免冠照
        private String name;//	姓名
        private String idNumber;//	身份证号
        private String city;//	所在城市
        private String orgType;//	机构类型
        private String orgName;//	机构名称
        private String sfzzmImg;//	身份证正面
        private String sfzfmImg;//	身份证反面
        private String sfzscImg;//	手持身份证面
        private String zzzmGpImg;// StringAllows null	工牌照
        private String zzzmMpImg;// StringAllows null	名牌照
        private String userId;
        private String phone;
        /**
         * Upload results, one for each photo field above. `perfect` sends only these.
         */
        private String mianguanImg_;
        private String sfzzmImg_;
        private String sfzfmImg_;
        private String sfzscImg_;
        private String zzzmGpImg_;
        private String zzzmMpImg_;
        /**
         * Numeric codes from the city picker lookup; they stay 0 until a lookup finds a match.
         */
        private int cityCode;
        private String province;
        private int provinceCode;

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMianguanImg() {
            return mianguanImg;
        }

        public void setMianguanImg(String mianguanImg) {
            this.mianguanImg = mianguanImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getOrgType() {
            return orgType;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getSfzzmImg() {
            return sfzzmImg;
        }

        public void setSfzzmImg(String sfzzmImg) {
            this.sfzzmImg = sfzzmImg;
        }

        public String getSfzfmImg() {
            return sfzfmImg;
        }

        public void setSfzfmImg(String sfzfmImg) {
            this.sfzfmImg = sfzfmImg;
        }

        public String getSfzscImg() {
            return sfzscImg;
        }

        public void setSfzscImg(String sfzscImg) {
            this.sfzscImg = sfzscImg;
        }

        public String getZzzmGpImg() {
            return zzzmGpImg;
        }

        public void setZzzmGpImg(String zzzmGpImg) {
            this.zzzmGpImg = zzzmGpImg;
        }

        public String getZzzmMpImg() {
            return zzzmMpImg;
        }

        public void setZzzmMpImg(String zzzmMpImg) {
            this.zzzmMpImg = zzzmMpImg;
        }

        public String getSfzzmImg_() {
            return sfzzmImg_;
        }

        public void setSfzzmImg_(String sfzzmImg_) {
            this.sfzzmImg_ = sfzzmImg_;
        }

        public String getSfzfmImg_() {
            return sfzfmImg_;
        }

        public void setSfzfmImg_(String sfzfmImg_) {
            this.sfzfmImg_ = sfzfmImg_;
        }

        public String getSfzscImg_() {
            return sfzscImg_;
        }

        public void setSfzscImg_(String sfzscImg_) {
            this.sfzscImg_ = sfzscImg_;
        }

        public String getZzzmGpImg_() {
            return zzzmGpImg_;
        }

        public void setZzzmGpImg_(String zzzmGpImg_) {
            this.zzzmGpImg_ = zzzmGpImg_;
        }

        public String getZzzmMpImg_() {
            return zzzmMpImg_;
        }

        public void setZzzmMpImg_(String zzzmMpImg_) {
            this.zzzmMpImg_ = zzzmMpImg_;
        }

        public String getMianguanImg_() {
            return mianguanImg_;
        }

        public void setMianguanImg_(String mianguanImg_) {
            this.mianguanImg_ = mianguanImg_;
        }
    }

    /**
     * Preferences file name and key prefix; the draft key is this value plus the user id.
     */
    private final String cache = "CACHE";
    private Reqs reqs;
    private SimpleCameraViewCall cameraViewCall;

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Every way of leaving through `finish`, including `back` and a successful submit, saves the
     * current `reqs` first. `commit` writes synchronously before the activity closes.
     */
    @Override
    public void finish() {
        System.out.println("-----------finish-----------   " + new Gson().toJson(reqs));
        getSharedPreferences(cache, 0).edit().putString(cache + getMyApp().getUserBean().getUserId(), new Gson().toJson(reqs)).commit();
        super.finish();
    }

    /**
     * Opens the ID photo screen with the three local paths. Each path gets a flag when its item
     * (3, 4 or 5) is changeable, and an extra "shenhetongguo" when none of them is. Results come
     * back under request code 4001.
     */
    public void IDnumber(View view) {
        Intent intent = new Intent(this, IDnumberActivity.class);
        intent.putExtra("id0", reqs.getSfzzmImg());
        intent.putExtra("id1", reqs.getSfzfmImg());
        intent.putExtra("id2", reqs.getSfzscImg());
        if (al_is_click.contains(Integer.valueOf(3))) {
            intent.putExtra("id0_is_click", "id0_is_click");
        }
        if (al_is_click.contains(Integer.valueOf(4))) {
            intent.putExtra("id1_is_click", "id1_is_click");
        }
        if (al_is_click.contains(Integer.valueOf(5))) {
            intent.putExtra("id2_is_click", "id2_is_click");
        }
        if (!TextUtils.isEmpty(id_msg)) {
            intent.putExtra("id_msg", id_msg);
        }
        // The fresh `al_is_click` from `onCreate` contains 3, 4 and 5, so this extra is sent only
        // after `setReqs` has narrowed the list.
        if (!al_is_click.contains(Integer.valueOf(3)) && !al_is_click.contains(Integer.valueOf(4)) && !al_is_click.contains(Integer.valueOf(5))) {
            intent.putExtra("shenhetongguo", "shenhetongguo");
        }
        startActivityForResult(intent, 4001);
    }

    /**
     * Rejection messages built in `setReqs`; they stay null unless a matching photo was rejected.
     */
    String id_msg;
    String zz_msg;

    /**
     * Opens the qualification photo screen in one of two modes. When item 10 or 11 is changeable,
     * it passes the paths and the rejection message. Otherwise it passes "shenhetongguo". The two
     * conditions exclude each other, so exactly one screen starts, with request code 4002.
     */
    public void zzhi(View view) {
        if (al_is_click.contains(Integer.valueOf(10)) || al_is_click.contains(Integer.valueOf(11))) {
            Intent intent = new Intent(this, ZZhiActivity.class);
            intent.putExtra("zizhi0", reqs.getZzzmGpImg());
            intent.putExtra("zizhi1", reqs.getZzzmMpImg());
            if (!TextUtils.isEmpty(zz_msg)) {
                intent.putExtra("zz_msg", zz_msg);
            }
            startActivityForResult(intent, 4002);
        }

        if (!al_is_click.contains(Integer.valueOf(10)) && !al_is_click.contains(Integer.valueOf(11))) {
            Intent intent = new Intent(this, ZZhiActivity.class);
            intent.putExtra("shenhetongguo", "shenhetongguo");
            intent.putExtra("zizhi0", reqs.getZzzmGpImg());
            intent.putExtra("zizhi1", reqs.getZzzmMpImg());
            startActivityForResult(intent, 4002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-------onActivityResult--------  " + requestCode + "---  " + resultCode);
        // Result of the crop flow for the portrait photo: the first path is stored and uploaded at
        // once, as in `onCameraCallback`.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            // An empty result list returns before `reqs` is touched, so the earlier photo stays.
            ArrayList<String> result = Durban.parseResult(data);
            if (result.size() == 0) {
                return;
            }

            try {
                reqs.setMianguanImg(result.get(0));
                // The upload sends the file as "imgData" with an empty "json" field, and reads
                // `result.url` back into the uploaded field. The green mark appears only after
                // that succeeds.
                OkGo.<String>post(Urls.demo_new()).params("json", "{}").params("imgData", new File(reqs.getMianguanImg())).execute(new MyHttp.MyStringCallback(PerfectActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            System.out.println("----------上传图片  " + response.body());
                            JSONObject jsonObject = new JSONObject(response.body());
                            reqs.setMianguanImg_(jsonObject.getJSONObject("result").getString("url"));
                            click0_green.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            onError(response);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("上传失败,请重新选择,完成上传");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("------crop--------  " + result.get(0));
            System.out.println("------crop--------  " + new File(result.get(0)).length());
        }

        // The child screens are expected to answer with a result code equal to the request code.
        // They return each local path under "idN" and its uploaded value under "idN_". All three
        // ID fields are overwritten, even with nulls.
        if (requestCode == resultCode && requestCode == 4001) {
            reqs.setSfzzmImg(data.getStringExtra("id0"));
            reqs.setSfzzmImg_(data.getStringExtra("id0_"));
            reqs.setSfzfmImg(data.getStringExtra("id1"));
            reqs.setSfzfmImg_(data.getStringExtra("id1_"));
            reqs.setSfzscImg(data.getStringExtra("id2"));
            reqs.setSfzscImg_(data.getStringExtra("id2_"));
            click1_green.setVisibility(View.VISIBLE);
        }
        // Same protocol for the qualification screen, with the "zizhi0" and "zizhi1" keys and the
        // `_` keys for uploaded values.
        if (requestCode == resultCode && requestCode == 4002) {
            reqs.setZzzmGpImg(data.getStringExtra("zizhi0"));
            reqs.setZzzmGpImg_(data.getStringExtra("zizhi0_"));
            reqs.setZzzmMpImg(data.getStringExtra("zizhi1"));
            reqs.setZzzmMpImg_(data.getStringExtra("zizhi1_"));
            click2_green.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Photo taken with the camera for request 4000. The path is stored at once, then uploaded.
     * Until the upload succeeds, `perfect` rejects the form at the uploaded-portrait check.
     */
    @Override
    public void onCameraCallback(int requestCode, String url) {
        if (requestCode == 4000) {
            reqs.setMianguanImg(url);
            OkGo.<String>post(Urls.demo_new()).params("json", "{}").params("imgData", new File(reqs.getMianguanImg())).execute(new MyHttp.MyStringCallback(PerfectActivity.this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        System.out.println("----------上传图片  " + response.body());
                        JSONObject jsonObject = new JSONObject(response.body());
                        reqs.setMianguanImg_(jsonObject.getJSONObject("result").getString("url"));
                        click0_green.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        onError(response);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("上传失败,请重新选择,完成上传");
                }
            });
        }
    }

    /**
     * Photo picked from the album. It follows the same store-then-upload path as the camera
     * callback, so a failed upload leaves the local path set but the uploaded value unchanged.
     */
    @Override
    public void onAlbumCallback(int requestCode, String url) {
        if (requestCode == 4000) {
            reqs.setMianguanImg(url);
            OkGo.<String>post(Urls.demo_new()).params("json", "{}").params("imgData", new File(reqs.getMianguanImg())).execute(new MyHttp.MyStringCallback(PerfectActivity.this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        System.out.println("----------上传图片  " + response.body());
                        JSONObject jsonObject = new JSONObject(response.body());
                        reqs.setMianguanImg_(jsonObject.getJSONObject("result").getString("url"));
                        click0_green.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        onError(response);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("上传失败,请重新选择,完成上传");
                }
            });

        }
    }
}
