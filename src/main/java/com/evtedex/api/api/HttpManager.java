/*
 * Builds Retrofit-backed observables for the app's HTTP API. A lazily created singleton owns a
 * shared OkHttpClient, a shared Gson, and a current HttpApiService bound to one base URL.
 * setGuaguaDomain swaps that service, while loadDomainService and loadCDomain probe other domains
 * with one-off services. Each request method fills a request bean, adds the signed-in user's
 * UserID and AccessToken through user() where needed, and turns the bean into parameters with
 * mapJson(). The reply is mapped either through HttpResult into a typed bean or through WRAPPER
 * when only success matters. Nothing is sent until the returned Observable is subscribed.
 */
package com.evtedex.api.api;

import com.almenia.data.bean.base.BasePageReqInfo;
import com.almenia.data.bean.base.BaseReqInfo;
import com.almenia.data.bean.base.BaseUserReqInfo;
import com.almenia.data.bean.base.BaseWrapperResInfo;
import com.almenia.data.bean.base.ReqCfg;
import com.almenia.data.bean.req.AcManagerReqInfo;
import com.almenia.data.bean.req.ActivateAuthorizationCodeReqInfo;
import com.almenia.data.bean.req.ChangeNameInfo;
import com.almenia.data.bean.req.CreatePhoneAuthorizationCodeReqInfo;
import com.almenia.data.bean.req.DeviceGroupListReqInfo;
import com.almenia.data.bean.req.ForgetReqInfo;
import com.almenia.data.bean.req.GetAdvertiseReqInfo;
import com.almenia.data.bean.req.GetAppDataCollectReqInfo;
import com.almenia.data.bean.req.GetAuthorizationInfoReqInfo;
import com.almenia.data.bean.req.GetCodeReqInfo;
import com.almenia.data.bean.req.GetTokensReqInfo;
import com.almenia.data.bean.req.LoginReqInfo;
import com.almenia.data.bean.req.MivaTiaGroupPhoneListReqInfo;
import com.almenia.data.bean.req.MoverOtherGroupReqInfo;
import com.almenia.data.bean.req.MsgListReqInfo;
import com.almenia.data.bean.req.ResigerReqInfo;
import com.almenia.data.bean.resp.ActivateAuthorizationCodeRespInfo;
import com.almenia.data.bean.resp.AuthorizationCodeManageResInfo;
import com.almenia.data.bean.resp.CreatePhoneAuthorizationCodeResInfo;
import com.almenia.data.bean.resp.DeviceConnectReqInfo;
import com.almenia.data.bean.resp.DeviceGroupListResponse;
import com.almenia.data.bean.resp.DeviceGroupOpReqInfo;
import com.almenia.data.bean.resp.GetAdvertiseResponse;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;
import com.almenia.data.bean.resp.GetAuthorizationInfoRespInfo;
import com.almenia.data.bean.resp.GetAuthorizationListRespInfo;
import com.almenia.data.bean.resp.GetTokensResponse;
import com.almenia.data.bean.resp.GgyunSysInitRespInfo;
import com.almenia.data.bean.resp.GuaGuaDeviceConnectRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.LoginResponse;
import com.almenia.data.bean.resp.MivaTiaPhoneListResponse;
import com.almenia.data.bean.resp.MsgListRespInfo;
import com.almenia.data.bean.resp.UserInfo;
import com.almenia.data.model.UserManager;
import com.evtedex.api.HttpError;
import com.evtedex.api.HttpResult;
import com.evtedex.api.HttpResultStr;
import com.evtedex.api.converter.HttpGsonResConverter;
import com.evtedex.api.vo.DomainInfo;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 接口请求入口：每个请求由请求 bean 的 mapJson() 生成签名参数，返回结果经 HttpResult 转成对应的 bean。
 */
public class HttpManager {

    /**
     * 接口域名，可用系统属性 api.domain 指定；GuaguaDomainModel 解析成功后由 setGuaguaDomain 替换。
     */
    public static String DEFAULT_DOMAIN = System.getProperty("api.domain", "http://127.0.0.1:8080/");

    /**
     * volatile so a thread that skips the lock in getInstance sees a fully built instance rather
     * than a partly constructed one.
     */
    private static volatile HttpManager instance;

    /**
     * One Gson shared by every converter this class creates.
     */
    private final Gson mGson = new Gson();
    /**
     * Shared by every service built here, including the one-off probe services, so they all reuse
     * one connection pool and the same timeouts.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Swapped by setGuaguaDomain, and volatile so the new service is seen across threads. Each
     * request method reads it once while building its observable, so an observable made before a
     * swap still targets the old domain.
     */
    private volatile HttpApiService mService;

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two managers.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private HttpManager() {
        // The field initialisers for mGson and mClient have already run at this point, so
        // createService can use them. DEFAULT_DOMAIN is read only here, on the first getInstance
        // call, and later changes to it have no effect; use setGuaguaDomain instead.
        mService = createService(DEFAULT_DOMAIN);
    }

    /**
     * Retrofit requires baseUrl to end with a slash and throws otherwise. Converter factories are
     * tried in order: the scalars factory claims String and primitive bodies, such as the raw text
     * from getCDomain, and every other type falls through to the custom factory.
     */
    private HttpApiService createService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return new HttpGsonResConverter<>(mGson, type);
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpApiService.class);
    }

    /**
     * 只返回包装本身的接口：Code 非 0 抛出 HttpError
     */
    private static final Function<BaseWrapperResInfo, BaseWrapperResInfo> WRAPPER = new Function<BaseWrapperResInfo, BaseWrapperResInfo>() {
        @Override
        public BaseWrapperResInfo apply(BaseWrapperResInfo wrapper) throws Exception {
            // The code is checked before the timestamp is stored, so a failed reply never updates
            // ReqCfg.ServerStamps; the HttpError carrying the wrapper reaches the subscriber's
            // onError instead.
            if (wrapper.Code != 0) {
                throw new HttpError(wrapper);
            }
            ReqCfg.ServerStamps = wrapper.TimeStamp;
            return wrapper;
        }
    };

    /**
     * Reads the signed-in user at call time, so each request carries the current token. Returning
     * T keeps the caller's concrete bean type so it can go on setting its own fields.
     */
    private static <T extends BaseUserReqInfo> T user(T info) {
        info.UserID = UserManager.getInstance().getUserId();
        info.AccessToken = UserManager.getInstance().getAccessToken();
        return info;
    }

    //设置解析后的域名
    public void setGuaguaDomain(String domain) {
        // Affects only request methods called afterwards; the two probe methods below never change
        // mService.
        mService = createService(domain);
    }

    //拉取域名配置
    public Observable<DomainInfo> loadDomainService(String domain) {
        // Builds a one-off service for the given domain without storing it, so probing a candidate
        // domain leaves the current service untouched.
        return createService(domain).loadDomain().map(new HttpResultStr());
    }

    //域名连通性
    public Observable<String> loadCDomain(String domain) {
        // The reply body comes back as raw text through the scalars converter.
        return createService(domain).getCDomain();
    }

    public Observable<GetAdvertiseResponse> toGetCode(String phone, int useType) {
        // No user() here, so a code can be requested before anyone is signed in.
        GetCodeReqInfo info = new GetCodeReqInfo();
        info.MobilePhone = phone;
        info.CodeType = useType;
        // HttpResult is handed the target Class because the generic type is erased at runtime.
        return mService.toGetCode(info.mapJson()).map(new HttpResult<GetAdvertiseResponse>(GetAdvertiseResponse.class));
    }

    /**
     * loginType 6 账号密码，9 验证码
     */
    public Observable<LoginResponse> toLogin(int loginType, String phone, String credential, String jwtToken) {
        LoginReqInfo info = new LoginReqInfo();
        info.LoginType = loginType;
        info.MobilePhone = phone;
        // Only type 9 sends the credential as Code, and any other value sends it as Password. For
        // example, toLogin(6, phone, "abc", jwt) sets Password to "abc" and does not set Code.
        if (loginType == 9) {
            info.Code = credential;
        } else {
            info.Password = credential;
        }
        info.JwtToken = jwtToken;
        return mService.toLogin(info.mapJson()).map(new HttpResult<LoginResponse>(LoginResponse.class));
    }

    public Observable<UserInfo> toResiger(String phone, String code, String password) {
        // Registration adds no user fields, only the phone, code and password given.
        ResigerReqInfo info = new ResigerReqInfo();
        info.MobilePhone = phone;
        info.Code = code;
        info.PassWord = password;
        return mService.toRegiser(info.mapJson()).map(new HttpResult<UserInfo>(UserInfo.class));
    }

    public Observable<LoginResponse> toForget(String phone, String code, String pwd) {
        ForgetReqInfo info = new ForgetReqInfo();
        info.MobilePhone = phone;
        info.Code = code;
        info.PassWord = pwd;
        return mService.toforget(info.mapJson()).map(new HttpResult<LoginResponse>(LoginResponse.class));
    }

    /**
     * 请求里只有 AdType（0 全部），广告位由 AdManager 按 AdLocation 在本地筛选
     */
    public Observable<GetAdvertiseResponse> toGetAdvertise(int adLocation, long deviceOrderId) {
        GetAdvertiseReqInfo info = user(new GetAdvertiseReqInfo());
        return mService.toGetAdvertise(info.mapJson()).map(new HttpResult<GetAdvertiseResponse>(GetAdvertiseResponse.class));
    }

    public Observable<GetAdvertiseResponse> toAppDataCollect(String action, long deviceOrderID, long mobileDeviceID, String data) {
        // The action string is sent as DataType, alongside the raw data text and both ids.
        GetAppDataCollectReqInfo info = user(new GetAppDataCollectReqInfo());
        info.DataType = action;
        info.Data = data;
        info.DeviceOrderID = deviceOrderID;
        info.MobileDeviceID = mobileDeviceID;
        return mService.toAppDataCollect(info.mapJson()).map(new HttpResult<GetAdvertiseResponse>(GetAdvertiseResponse.class));
    }

    //全部云机（GroupID -1）
    public Observable<MivaTiaPhoneListResponse> getAllYunPhoneListPre() {
        // Uses the getYunPhoneList endpoint and leaves GroupID as the bean has it, unlike
        // getGroupPhoneList below, which sets it.
        MivaTiaGroupPhoneListReqInfo info = user(new MivaTiaGroupPhoneListReqInfo());
        return mService.getYunPhoneList(info.mapJson()).map(new HttpResult<MivaTiaPhoneListResponse>(MivaTiaPhoneListResponse.class));
    }

    //分组下的云机：0 无分组，-1 全部
    public Observable<MivaTiaPhoneListResponse> getGroupPhoneList(long groupId) {
        MivaTiaGroupPhoneListReqInfo info = user(new MivaTiaGroupPhoneListReqInfo());
        info.GroupID = groupId;
        return mService.getDeviceGroupPhone(info.mapJson()).map(new HttpResult<MivaTiaPhoneListResponse>(MivaTiaPhoneListResponse.class));
    }

    //修改备注名 Func 3
    public Observable<MivaTiaPhoneListResponse> ChangeName(GuaGuaUserMobileDevice device, String name) {
        ChangeNameInfo info = user(new ChangeNameInfo());
        info.Func = 3;
        // device and its MobileDeviceInfo must both be non-null, or a NullPointerException is
        // thrown here before any request exists.
        info.MobileDeviceID = device.MobileDeviceInfo.MobileDeviceID;
        info.Name = name;
        return mService.ChangeName(info.mapJson()).map(new HttpResult<MivaTiaPhoneListResponse>(MivaTiaPhoneListResponse.class));
    }

    public Observable<DeviceGroupListResponse> getDeviceGroupList() {
        DeviceGroupListReqInfo info = user(new DeviceGroupListReqInfo());
        // Always -1 here, so callers cannot pick a group through this method.
        info.GroupID = -1;
        return mService.getDeviceGroupList(info.mapJson()).map(new HttpResult<DeviceGroupListResponse>(DeviceGroupListResponse.class));
    }

    /**
     * op 1 新建，2 重命名，3 删除（组内设备回到无分组）
     */
    public Observable<BaseWrapperResInfo> toDeviceGroupOp(int op, long groupId, String groupName) {
        DeviceGroupOpReqInfo info = user(new DeviceGroupOpReqInfo());
        info.Op = op;
        info.GroupID = groupId;
        info.GroupName = groupName;
        // On success this yields the wrapper itself; any non-zero Code arrives in onError as an
        // HttpError.
        return mService.toDeviceGroupOp(info.mapJson()).map(WRAPPER);
    }

    public Observable<BaseWrapperResInfo> toMoveOtherGroup(List<Long> deviceOrderIDs, long toGroupID, long fromGroupID) {
        MoverOtherGroupReqInfo info = user(new MoverOtherGroupReqInfo());
        info.DeviceOrderIDs = deviceOrderIDs;
        info.ToGroupID = toGroupID;
        info.FromGroupID = fromGroupID;
        return mService.toMoveOtherGroup(info.mapJson()).map(WRAPPER);
    }

    public Observable<GuaGuaDeviceConnectRespInfo> toConnectPhone(long deviceOrderID, long mobileDeviceID) {
        DeviceConnectReqInfo info = user(new DeviceConnectReqInfo());
        info.DeviceOrderID = deviceOrderID;
        info.MobileDeviceID = mobileDeviceID;
        return mService.toConnectPhone(info.mapJson()).map(new HttpResult<GuaGuaDeviceConnectRespInfo>(GuaGuaDeviceConnectRespInfo.class));
    }

    public Observable<BaseWrapperResInfo> accountCancel() {
        BaseUserReqInfo info = user(new BaseUserReqInfo());
        // Sends only the user fields and reports success or failure through WRAPPER.
        return mService.accountCancel(info.mapJson()).map(WRAPPER);
    }

    public Observable<MsgListRespInfo> getMsgListType(int currentPage, int pageSize, int type) {
        // Page position, page size and message type are passed as given, with no defaults applied
        // here.
        MsgListReqInfo info = user(new MsgListReqInfo());
        info.CurrentPage = currentPage;
        info.PageSize = pageSize;
        info.MsgType = type;
        return mService.getMsgList(info.mapJson()).map(new HttpResult<MsgListRespInfo>(MsgListRespInfo.class));
    }

    public Observable<GetTokensResponse> GetTokens(List<Long> deviceOrderIDs) {
        GetTokensReqInfo info = user(new GetTokensReqInfo());
        info.DeviceOrderIDs = deviceOrderIDs;
        return mService.GetTokens(info.mapJson()).map(new HttpResult<GetTokensResponse>(GetTokensResponse.class));
    }

    /**
     * op 1 解绑，2 延长（timeUnit 0 天，1 小时）
     */
    public Observable<AuthorizationCodeManageResInfo> AuthorizationCodeManage(int op, long authorizationID, int day, int timeUnit) {
        AcManagerReqInfo info = user(new AcManagerReqInfo());
        // op goes to OptType and day to DelayDays, and the day count is read in the unit that
        // timeUnit selects.
        info.OptType = op;
        info.AuthorizationID = authorizationID;
        info.DelayDays = day;
        info.TimeUnit = timeUnit;
        return mService.AuthorizationCodeManage(info.mapJson()).map(new HttpResult<AuthorizationCodeManageResInfo>(AuthorizationCodeManageResInfo.class));
    }

    public Observable<GetAuthorizationListRespInfo> GetAuthorizationList(int page) {
        BasePageReqInfo info = user(new BasePageReqInfo());
        info.CurrentPage = page;
        // Page size is fixed at 10, so only the page index varies between calls.
        info.PageSize = 10;
        return mService.GetAuthorizationList(info.mapJson()).map(new HttpResult<GetAuthorizationListRespInfo>(GetAuthorizationListRespInfo.class));
    }

    public Observable<CreatePhoneAuthorizationCodeResInfo> CreatePhoneAuthorizationCode(long deviceOrderID, int day, int timeUnit, int type, long uid) {
        // type is sent as AuthorizationType and uid as UseUserID; day and timeUnit are paired as
        // in AuthorizationCodeManage.
        CreatePhoneAuthorizationCodeReqInfo info = user(new CreatePhoneAuthorizationCodeReqInfo());
        info.DeviceOrderID = deviceOrderID;
        info.Days = day;
        info.TimeUnit = timeUnit;
        info.AuthorizationType = type;
        info.UseUserID = uid;
        return mService.CreatePhoneAuthorizationCode(info.mapJson()).map(new HttpResult<CreatePhoneAuthorizationCodeResInfo>(CreatePhoneAuthorizationCodeResInfo.class));
    }

    public Observable<GetAuthorizationInfoRespInfo> GetAuthorizationInfo(long deviceOrderID) {
        GetAuthorizationInfoReqInfo info = user(new GetAuthorizationInfoReqInfo());
        info.DeviceOrderID = deviceOrderID;
        return mService.GetAuthorizationInfo(info.mapJson()).map(new HttpResult<GetAuthorizationInfoRespInfo>(GetAuthorizationInfoRespInfo.class));
    }

    public Observable<ActivateAuthorizationCodeRespInfo> ActivateAuthorizationCode(String code) {
        ActivateAuthorizationCodeReqInfo info = user(new ActivateAuthorizationCodeReqInfo());
        info.AuthorizationCode = code;
        return mService.ActivateAuthorizationCode(info.mapJson()).map(new HttpResult<ActivateAuthorizationCodeRespInfo>(ActivateAuthorizationCodeRespInfo.class));
    }

    public Observable<GgyunSysInitRespInfo> getSysInit() {
        // A plain BaseReqInfo without user fields, so this works before login.
        BaseReqInfo info = new BaseReqInfo();
        return mService.getSysInit(info.mapJson()).map(new HttpResult<GgyunSysInitRespInfo>(GgyunSysInitRespInfo.class));
    }

    public Observable<GetAppVersionRespInfo> getAppVersion() {
        // The same request without user fields as getSysInit, mapped to the app version bean.
        BaseReqInfo info = new BaseReqInfo();
        return mService.GetAppVersion(info.mapJson()).map(new HttpResult<GetAppVersionRespInfo>(GetAppVersionRespInfo.class));
    }
}
