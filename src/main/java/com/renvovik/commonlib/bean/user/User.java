/*
 * Holds one user's profile. User wraps a single nested Data record, reached through getData and
 * setData, and Data carries the flat field set. Setters store values unchanged, while many getters
 * substitute a default when the stored value is null or counts as empty under CommonUtils.isEmpty.
 * Callers reading through getters therefore see "" for text and "0" or "0.0" for counters, scores
 * and amounts instead of null. The id getter falls back to parsing the member id, which ties those
 * two fields together.
 */
package com.renvovik.commonlib.bean.user;

import com.renvovik.commonlib.bean.Base;
import com.renvovik.commonlib.util.CommonUtils;

import java.io.Serializable;

/** 描述: [获取登陆用户信息] user实体类，包含id、昵称、地址、公司、密码、用户名、头像等很多界面需要用到的信息
 *  
 *
 */
public class User extends Base{

	/**
	 * The only state User adds on top of Base. It stays null until setData is called, so callers
	 * of getData must handle a null record.
	 */
	private Data data;

	

	public Data getData() {
		return data;
	}



	public void setData(Data data) {
		this.data = data;
	}



	/**
	 * A static nested class, so it can be created and serialized without an enclosing User
	 * instance. Every field except id is a String, including counts, rates, scores and amounts, so
	 * any numeric use needs parsing by the caller.
	 */
	public static class Data implements Serializable{

		/**
		 * 邀请人
		 */
		private String inviter_id;
		/**
		 * 地址
		 */
		private String adress;
		/**
		 * 地区
		 */
		private String co_area;
		private String credit_relation;

		/**
		 * 公司地址
		 */
		private String co_addr;
		/**
		 * 昵称
		 */
		private String nickname;
		/**
		 * 厂房面积
		 */
		private String workshop_area;
		/**
		 * 头像
		 */
		private String avatar;
		/**
		 * 大头像
		 */
		private String avatar_l;
		/**
		 * 密码
		 */
		private String password;
		/**
		 * 图片id
		 */
		private String image_id;
		/**
		 * 联系人
		 */
		private String deputy;
		/**
		 * 公司
		 */
		private String company;
		/**
		 * 经营产品
		 */
		private String product;
		/**
		 * 登录账号
		 */
		private String login_account;
		/**
		 * 图片url1
		 */
		private String img1;
		/**
		 * 图片url2
		 */
		private String img2;
		/**
		 * 图片url3
		 */
		private String img3;
		/**
		 * 图片url4
		 */
		private String img4;

		/**
		 * 手机系统
		 */
		private String phone_system;
		/**
		 * 是否为产能供应商
		 */
		private String is_capacity_provider;
		/**
		 * 是否为产能采购商
		 */
		private String is_capacity_buyer;

		/**
		 * Read through getIs_monthly, which yields "0" only when this is null. An empty string is
		 * returned as it is.
		 */
		private String is_monthly;
		/**
		 * 产能产品
		 */
		private String capacity_product;
		/**
		 * 退款数
		 */
		private String refund_count;
		/**
		 * 用户token
		 */
		private String token;
		/**
		 * 所在省
		 */
		private String province;
		/**
		 * 融云聊天token
		 */
		private String ry_token;
		/**
		 * 关注我的人数
		 */
		private String focus_num;
		/**
		 * 前台域名
		 */
		private String url;
		/**
		 * 销售数量
		 */
		private String sale_num;
		/**
		 * 公司电话
		 */
		private String co_phone;
		/**
		 * 是否为供应商
		 */
		private String is_provider;
		/**
		 * 总销售额
		 */
		private String all_sales_volume;
		/**
		 * 是否为购买者
		 */
		private String is_buyer;
		/**
		 * 每日销售量
		 */
		private String trading_day_sales_volume;
		/**
		 * 地区
		 */
		private String district;
		/**
		 * 冻结金额
		 */
		private String freeze_funds;
		/**
		 * 日销售额
		 */
		private String day_sales_volume;
		/**
		 * 退款率
		 */
		private String refund_rate;
		/**
		 * 竞标成功次数
		 */

		private String bids_success_count;
		/**
		 * 信用
		 */
		private String credit_score;

		/**
		 * Set by both the five-argument and the nineteen-argument constructor and returned by
		 * getStatus without any default, so it may be null.
		 */
		private String status;
		private String searchorder_count;
		/**
		 * 体积
		 */
		private String vol;

		/**
		 * 当前会员的级别
		 */
		private String member;
		
		/**
		 * 托管资金
		 */
		private String trusteeship_funds;
		/**
		 * 服务评分
		 */
		private String service_score;
		/**
		 * 是否关注
		 */
		private String is_following;
		/**
		 * 违约数
		 */
		private String renege_count;
		private String searchorder_bought_count;
		/**
		 * id
		 */
		private Long id;
		/**
		 * 登录时间
		 */
		private String login_time;
		/**
		 * member_id
		 */
		private String member_id;
		/**
		 * 头像路径
		 */
		private String avatar_path;
		/**
		 * 手机号
		 */
		private String mobile;
		/**
		 * 浏览数
		 */
		private String view_count;
		/**
		 * 职位
		 */
		private String position;
		private String self;
		
		/**
		 * 名字
		 */
		private String name;

		/**
		 * Leaves every field null, so reads depend entirely on each getter's own default or return
		 * null where a getter has none.
		 */
		public Data() {

		}
		
		

		/**
		 * Sets only name and mobile. getName and getMobile return "" if either was passed null or
		 * empty, and getId would parse the default member id "0".
		 */
		public Data(String name, String mobile) {
			super();
			this.name = name;
			this.mobile = mobile;
		}



		/**
		 * Fills identity and display fields only. If id is passed as null, getId derives the id
		 * from member_id instead.
		 */
		public Data(Long id, String member_id, String company, String avatar_path, String status) {
			super();
			this.id = id;
			this.member_id = member_id;
			this.company = company;
			this.avatar_path = avatar_path;
			this.status = status;

			
		}



		/**
		 * Copies each of the nineteen arguments into its field. The camelCase parameters from
		 * coPhone onward map to the snake_case fields of the same name. Eighteen adjacent
		 * parameters are Strings, so a swapped argument compiles without complaint and lands in
		 * the wrong field. Fields not listed here, such as mobile, name and nickname, stay null.
		 */
		public Data(Long id,String member_id, String password, String company, String avatar_path, String status, String province, String district, String token, String ry_token,
				String coPhone, String isProvider, String isBuyer, String freezeFunds, String trusteeshipFunds, String creditScore,  String loginTime,
				String loginAccount, String serviceScore) {
			super();
			this.id = id;
			this.member_id = member_id;
			this.password = password;
			this.company = company;
			this.avatar_path = avatar_path;
			this.status = status;
			this.province = province;
			this.district = district;
			this.token = token;
			this.ry_token = ry_token;
			this.co_phone = coPhone;
			this.is_provider = isProvider;
			this.is_buyer = isBuyer;
			this.freeze_funds = freezeFunds;
			this.trusteeship_funds = trusteeshipFunds;
			this.credit_score = creditScore;
			this.login_time = loginTime;
			this.login_account = loginAccount;
			this.service_score = serviceScore;

		}

		public String getAdress() {
			return adress;
		}

		public String getAll_sales_volume() {
			return all_sales_volume;
		}

		public String getAvatar() {
			// Replaces only null with "", so an empty avatar is returned unchanged. getAvatar_path
			// uses CommonUtils.isEmpty and also replaces empty values.
			return avatar == null ? "" : avatar;
		}

		public String getAvatar_l() {
			return avatar_l;
		}

		public String getAvatar_path() {
			return CommonUtils.isEmpty(avatar_path) ? "" : avatar_path;
		}

		public String getBids_success_count() {
			return this.bids_success_count;
		}

		public String getCapacity_product() {
			// Null becomes "", but unlike getProduct an empty value passes through as it is.
			return capacity_product == null ? "" : capacity_product;
		}

		public String getCo_addr() {
			return CommonUtils.isEmpty(co_addr) ? "" : co_addr;
		}

		public String getCo_area() {
			return co_area;
		}

		public String getCo_phone() {
			return co_phone == null ? "" : co_phone;
		}

		public String getCompany() {
			return CommonUtils.isEmpty(company) ? "" : company;
		}

		public String getCredit_relation() {
			return credit_relation;
		}

		public String getCredit_score() {
			// Returns "0.0" when credit_score is null or empty, so a caller parsing the result as
			// a decimal gets 0.0 rather than an exception. Example: a stored "4.5" is returned as
			// "4.5", while a stored "" becomes "0.0".
			return CommonUtils.isEmpty(credit_score) ? "0.0" : credit_score;
		}

		public String getDay_sales_volume() {
			return day_sales_volume;
		}

		public String getDeputy() {
			return CommonUtils.isEmpty(deputy) ? "" : deputy;
		}

		public String getDistrict() {
			return CommonUtils.isEmpty(district) ? "" : district;
		}

		public String getFocus_num() {
			return this.focus_num;
		}

		public String getFreeze_funds() {
			// Defaults to "0", whereas getTrusteeship_funds defaults to "0.0", so the two unset
			// amounts come back in different formats.
			return CommonUtils.isEmpty(freeze_funds) ? "0" : freeze_funds;
		}

		public Long getId() {
			// When id is null, parses getMember_id(), which itself returns "0" for an empty
			// member_id. Example: id null and member_id "42" give 42, and id null with member_id
			// empty gives 0. A member_id that is not a valid long makes Long.parseLong throw
			// NumberFormatException. A non-null id is returned as is, even if it disagrees with
			// member_id.
			return id == null ? Long.parseLong(getMember_id()) : id;
		}

		public String getImage_id() {
			return this.image_id;
		}

		public String getImg1() {
			return this.img1;
		}

		public String getImg2() {
			return this.img2;
		}

		public String getImg3() {
			return this.img3;
		}

		public String getImg4() {
			return this.img4;
		}

		public String getInviter_id() {
			return inviter_id;
		}

		public String getIs_buyer() {
			return is_buyer;
		}

		public String getIs_capacity_buyer() {
			return is_capacity_buyer;
		}

		public String getIs_capacity_provider() {
			return is_capacity_provider;
		}

		public String getIs_following() {
			// Returns "0" when is_following is null or empty, so a comparison against "1" treats
			// an unknown value as not following.
			return CommonUtils.isEmpty(is_following) ? "0" : is_following;
		}

		public String getIs_monthly() {
			return is_monthly == null ? "0" : is_monthly;
		}

		public String getIs_provider() {
			return is_provider;
		}

		public String getLogin_account() {
			return this.login_account;
		}

		public String getLogin_time() {
			return this.login_time;
		}

		public String getMember() {
			return member;
		}
		
		public String getMember_id() {
			// The "0" returned for an empty member_id is also what getId parses while id is null.
			return CommonUtils.isEmpty(member_id) ? "0" : member_id;
		}

		public String getMobile() {
			return CommonUtils.isEmpty(mobile) ? "" : mobile;
		}



		public String getName() {
			return CommonUtils.isEmpty(name)?"":name;
		}
		
		public String getNickname() {
			return CommonUtils.isEmpty(nickname) ? "" : nickname;
		}

		public String getPassword() {
			return password;
		}

		public String getPhone_system() {
			return this.phone_system;
		}

		public String getPosition() {
			return position;
		}

		public String getProduct() {
			return CommonUtils.isEmpty(product) ? "" : product;
		}

		public String getProvince() {
			return CommonUtils.isEmpty(province) ? "" : province;
		}

		public String getRefund_count() {
			return refund_count;
		}

		public String getRefund_rate() {
			// Like the credit, service and trusteeship getters, returns "0.0" for a null or empty
			// value.
			return CommonUtils.isEmpty(refund_rate) ? "0.0" : refund_rate;
		}

		public String getRenege_count() {
			return renege_count;
		}

		public String getRy_token() {
			return ry_token;
		}

		public String getSale_num() {
			return sale_num;
		}

		public String getSearchorder_bought_count() {
			return this.searchorder_bought_count;
		}

		public String getSearchorder_count() {
			return searchorder_count;
		}

		public String getSelf() {
			return self;
		}

		public String getService_score() {
			return CommonUtils.isEmpty(service_score) ? "0.0" : service_score;
		}

		public String getStatus() {
			return status;
		}

		public String getToken() {
			return token;
		}

		public String getTrading_day_sales_volume() {
			return trading_day_sales_volume;
		}

		public String getTrusteeship_funds() {
			return CommonUtils.isEmpty(trusteeship_funds) ? "0.0" : trusteeship_funds;
		}

		public String getUrl() {
			return url;
		}

		public String getView_count() {
			return this.view_count;
		}

		public String getVol() {
			return this.vol;
		}

		public String getWorkshop_area() {
			return workshop_area;
		}

		/**
		 * Setters store values as given, with no trimming or defaulting. A null stored here
		 * reappears through the matching getter as that getter's default, or as null where there
		 * is none.
		 */
		public void setAdress(String adress) {
			this.adress = adress;
		}

		public void setAll_sales_volume(String all_sales_volume) {
			this.all_sales_volume = all_sales_volume;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setAvatar_l(String avatar_l) {
			this.avatar_l = avatar_l;
		}

		public void setAvatar_path(String avatar_path) {
			this.avatar_path = avatar_path;
		}

		public void setBids_success_count(String bids_success_count) {
			this.bids_success_count = bids_success_count;
		}



		public void setCapacity_product(String capacity_product) {
			this.capacity_product = capacity_product;
		}



		public void setCo_addr(String co_addr) {
			this.co_addr = co_addr;
		}



		public void setCo_area(String co_area) {
			this.co_area = co_area;
		}



		public void setCo_phone(String co_phone) {
			this.co_phone = co_phone;
		}



		public void setCompany(String company) {
			this.company = company;
		}



		public void setCredit_relation(String credit_relation) {
			this.credit_relation = credit_relation;
		}



		public void setCredit_score(String credit_score) {
			this.credit_score = credit_score;
		}



		public void setDay_sales_volume(String day_sales_volume) {
			this.day_sales_volume = day_sales_volume;
		}



		public void setDeputy(String deputy) {
			this.deputy = deputy;
		}



		public void setDistrict(String district) {
			this.district = district;
		}



		public void setFocus_num(String focus_num) {
			this.focus_num = focus_num;
		}



		public void setFreeze_funds(String freeze_funds) {
			this.freeze_funds = freeze_funds;
		}



		/**
		 * Setting id back to null makes getId derive its result from member_id again.
		 */
		public void setId(Long id) {
			this.id = id;
		}



		public void setImage_id(String image_id) {
			this.image_id = image_id;
		}



		public void setImg1(String img1) {
			this.img1 = img1;
		}



		public void setImg2(String img2) {
			this.img2 = img2;
		}



		public void setImg3(String img3) {
			this.img3 = img3;
		}



		public void setImg4(String img4) {
			this.img4 = img4;
		}



		public void setInviter_id(String inviter_id) {
			this.inviter_id = inviter_id;
		}



		public void setIs_buyer(String is_buyer) {
			this.is_buyer = is_buyer;
		}



		public void setIs_capacity_buyer(String is_capacity_buyer) {
			this.is_capacity_buyer = is_capacity_buyer;
		}



		public void setIs_capacity_provider(String is_capacity_provider) {
			this.is_capacity_provider = is_capacity_provider;
		}



		public void setIs_following(String is_following) {
			this.is_following = is_following;
		}



		public void setIs_monthly(String is_monthly) {
			this.is_monthly = is_monthly;
		}



		public void setIs_provider(String is_provider) {
			this.is_provider = is_provider;
		}



		public void setLogin_account(String login_account) {
			this.login_account = login_account;
		}



		public void setLogin_time(String login_time) {
			this.login_time = login_time;
		}



		public void setMember(String member) {
			this.member = member;
		}
		


		/**
		 * Also changes what getId returns while id is null.
		 */
		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}



		public void setMobile(String mobile) {
			this.mobile = mobile;
		}


		public void setName(String name) {
			this.name = name;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}



		/**
		 * Stored and returned unchanged. getPassword has no default, so it returns null when
		 * unset.
		 */
		public void setPassword(String password) {
			this.password = password;
		}



		public void setPhone_system(String phone_system) {
			this.phone_system = phone_system;
		}



		public void setPosition(String position) {
			this.position = position;
		}



		public void setProduct(String product) {
			this.product = product;
		}



		public void setProvince(String province) {
			this.province = province;
		}



		public void setRefund_count(String refund_count) {
			this.refund_count = refund_count;
		}



		public void setRefund_rate(String refund_rate) {
			this.refund_rate = refund_rate;
		}



		public void setRenege_count(String renege_count) {
			this.renege_count = renege_count;
		}



		public void setRy_token(String ry_token) {
			this.ry_token = ry_token;
		}



		public void setSale_num(String sale_num) {
			this.sale_num = sale_num;
		}



		public void setSearchorder_bought_count(String searchorder_bought_count) {
			this.searchorder_bought_count = searchorder_bought_count;
		}



		public void setSearchorder_count(String searchorder_count) {
			this.searchorder_count = searchorder_count;
		}



		public void setSelf(String self) {
			this.self = self;
		}



		public void setService_score(String service_score) {
			this.service_score = service_score;
		}



		public void setStatus(String status) {
			this.status = status;
		}



		/**
		 * The token has no getter default, so getToken returns null until this or the
		 * nineteen-argument constructor sets it.
		 */
		public void setToken(String token) {
			this.token = token;
		}



		public void setTrading_day_sales_volume(String trading_day_sales_volume) {
			this.trading_day_sales_volume = trading_day_sales_volume;
		}



		public void setTrusteeship_funds(String trusteeship_funds) {
			this.trusteeship_funds = trusteeship_funds;
		}



		public void setUrl(String url) {
			this.url = url;
		}



		public void setView_count(String view_count) {
			this.view_count = view_count;
		}



		public void setVol(String vol) {
			this.vol = vol;
		}



		/**
		 * Like most of the setters above, this value has no getter default, so getWorkshop_area
		 * returns null until it is set.
		 */
		public void setWorkshop_area(String workshop_area) {
			this.workshop_area = workshop_area;
		}

	

	}

}
