package com.renvovik.vendition.net;

import com.renvovik.vendition.bean.LoginBean;
import com.renvovik.vendition.bean.MonthRank;
import com.renvovik.vendition.bean.SaleManagerData;
import com.renvovik.vendition.bean.SalesPerformance;
import com.renvovik.vendition.bean.SalesPerformanceTotal;
import com.renvovik.vendition.bean.User;
import com.renvovik.vendition.bean.common.VersionUpdateInfo;
import com.renvovik.vendition.bean.customer.AddCustomerBean;
import com.renvovik.vendition.bean.customer.AddOrEditCustomerSelectBean;
import com.renvovik.vendition.bean.customer.AddRecord;
import com.renvovik.vendition.bean.customer.CustomerInfo;
import com.renvovik.vendition.bean.customer.CustomerMangerBean;
import com.renvovik.vendition.bean.customer.FollowRecord;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IService {
    /**
     * 登录
     * @param username 用户名
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("api/auth/login")
    Observable<LoginBean> login(@Field("login_name") String username, @Field("password") String password);

    /**
     * 获取个人信息
     */
    @GET("api/users")
    Observable<User> getUserDetail();


    /**
     * 获取经理信息
     */
    @GET("api/sales")
    Observable<SaleManagerData> getSalesManagerData();

    /**
     *  获取客户列表
     * @param params 请求参数
     */
    @FormUrlEncoded
    @POST("api/customer")
    Observable<CustomerMangerBean> getCustomerList(@FieldMap HashMap<String,String> params);

    /**
     * 获取销售业绩
     *@param params 请求参数
     */
    @FormUrlEncoded
    @POST("api/sales/yeji")
    Observable<SalesPerformance> getSalePerformance(@FieldMap Map<String, String> params);

    /*获取客户详情*/
    @GET("api/customer/details")
    Observable<CustomerInfo> getCustomerDetailInfo(@Query("id") String id);

    /**
     * 添加战败 临时、普通 客户 / 编辑 普通客户
     * @param params 请求参数
     */
    @FormUrlEncoded
    @POST("api/customer/operation")
    Observable<AddCustomerBean> postCustomerInfo(@FieldMap HashMap<String,String> params);

    /**
     * 获取 客户填写 的选项数据
     */
    @GET("api/customer/details_option")
    Observable<AddOrEditCustomerSelectBean> getDetailsOption();

    /**
     * 获取 客户 跟进记录
     *  @param id 用户  id
     */
    @GET("api/customer/follow_record")
    Observable<FollowRecord> getFollowRecord(@Query("id") String id,@Query("pages") String page);


    /**
     * 获取销售业绩区间总额
     *@param params 请求参数
     */
    @FormUrlEncoded
    @POST("api/sales/yeji_amount")
    Observable<SalesPerformanceTotal> getSalePerformanceAmount(@FieldMap Map<String, String> params);

    /**
     * 获取月累排名
     */
    @GET("api/sales/month_ranking")
    Observable<MonthRank> getMonthRanking();


    /**
     * 下载  AndFix 补丁包
     * @return 补丁包 文件流
     */
    @GET("/out.apatch")
    Call<ResponseBody> andFixDownload();

    /**
     * 获取 客户 跟进中 添加跟进记录
     *  @param id 用户  id
     *  @param contents，  添加的 跟进记录 内容
     */
    @FormUrlEncoded
    @POST("api/customer/record_insert")
    Observable<AddRecord> addRecord(@Field("id") String id, @Field("contents") String contents);

    /**
     * 获取版本更新信息
     *  @param system，  sales_android
     */
    @GET("api/app_update")
    Observable<VersionUpdateInfo> getUpdateInfo(@Query("system") String system);
}
