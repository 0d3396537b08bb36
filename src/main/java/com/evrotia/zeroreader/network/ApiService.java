/*
 * Declares the app's HTTP endpoints for Retrofit; the proxy built in ApiManager turns each method
 * into a request whose @Body is written as JSON by the Gson converter. Every method except
 * download POSTs to a path under api/ that usually, but not always, matches the method name;
 * download is a GET to a caller-given URL. Replies come in three shapes: LiveData of ApiResponse
 * around a bare body, LiveData of ApiResponse around a VolcanonovleResponseBody envelope, and Call
 * of that envelope. The type arguments drive JSON parsing, so they must match what each route
 * returns.
 */
package com.evrotia.zeroreader.network;

import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.network.apiRequestBody.ADConfigRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ActiveRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BindingPhoneRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BookDetailRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BookRankRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordDownRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordUploadRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CLassifyRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CatalogueRequest;
import com.evrotia.zeroreader.network.apiRequestBody.CategoryRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CheckNewRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ClassifyFilterRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionSignRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.EndMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.EndRecommendRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.FeedBackRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.FemaleRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.FindBookRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GetChapterRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GetTurnTableWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldCenterRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitGoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyAlipayRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifySexRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyUserNameRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.MyCompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.NoticeClickRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.PreferencesRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RankRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadRWTipsRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackADCountRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackAccountInfoRequstBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackBindWetchatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackGetCoinsRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackUserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchHintRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchInitRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchResultRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableEntryRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateRecommendRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.VipInitRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.VipRecordRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRecordRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.WalletRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.forceUpdateRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.forceUpdateUploadRequestBody;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.ActiveResponseBody;
import com.evrotia.zeroreader.network.responsebody.BindingPhoneReponseBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.BookDetailResponseBody;
import com.evrotia.zeroreader.network.responsebody.BookRecordUploadResponse;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateRequest2;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateResponseBody;
import com.evrotia.zeroreader.network.responsebody.BookrecordDownResponseBody;
import com.evrotia.zeroreader.network.responsebody.CatalogueResponse;
import com.evrotia.zeroreader.network.responsebody.CategoryResponseBody;
import com.evrotia.zeroreader.network.responsebody.ChapterResponseBody;
import com.evrotia.zeroreader.network.responsebody.CheckNewResponseBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyFilterResponseBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyResponseBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionSignResponseBody;
import com.evrotia.zeroreader.network.responsebody.EndMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.EndRecommendResponseBody;
import com.evrotia.zeroreader.network.responsebody.FeedBackResponseBody;
import com.evrotia.zeroreader.network.responsebody.FindBookResponseBody;
import com.evrotia.zeroreader.network.responsebody.ForceUpdateVersionResponseBody;
import com.evrotia.zeroreader.network.responsebody.GetTurnTableWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.GetWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.GoldCenterReponseBody;
import com.evrotia.zeroreader.network.responsebody.InitGoldWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifyAlipayResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifySexResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifyUserNameResponseBody;
import com.evrotia.zeroreader.network.responsebody.MyCompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.NoticeClickResponseBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.PreferenceResponseBody;
import com.evrotia.zeroreader.network.responsebody.RankResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadBookTimeResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadRWTipsResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackADCountResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackAccountInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackBindWetchatResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackGetCoinsResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackUserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackWithDrawResponeBody;
import com.evrotia.zeroreader.network.responsebody.SearchHintResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchResultResponseBody;
import com.evrotia.zeroreader.network.responsebody.SelectionResponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.SignupResponseBody;
import com.evrotia.zeroreader.network.responsebody.SignupInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.WalletResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableEntryResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateRecommendResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.VipRecordResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawRecordResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.forceUpdateUploadResponseBody;
import com.evrotia.zeroreader.network.responsebody.BookRankResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Every call of the app's JSON API. Each one POSTs its request body as JSON to api/&lt;method&gt;
 * (the stand-in server in stubs/zeroreader-api answers the same routes). Methods returning
 * LiveData go through NetworkBoundResource; those returning Call are for RetrofitManager.
 */
public interface ApiService {

    /**
     * The reply type has no VolcanonovleResponseBody envelope, so Gson maps the JSON root straight
     * onto TouristLoginResponseBody.
     */
    @POST("api/getTouristLoginData")
    LiveData<ApiResponse<TouristLoginResponseBody>> getTouristLoginData(@Body TouristLoginRequestBody body);

    /**
     * Enveloped: Gson parses the root as VolcanonovleResponseBody, with UserInfoResponseBody only
     * as its type argument, so changing either layer changes how the reply is read.
     */
    @POST("api/getUserInfo")
    LiveData<ApiResponse<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfo(@Body UserInfoRequestBody body);

    /**
     * Reads ADConfigResponseBody through the same envelope as getUserInfo.
     */
    @POST("api/getADConfig")
    LiveData<ApiResponse<VolcanonovleResponseBody<ADConfigResponseBody>>> getADConfig(@Body ADConfigRequestBody body);

    @POST("api/foreceUpdateVersion")
    LiveData<ApiResponse<ForceUpdateVersionResponseBody>> foreceUpdateVersion(@Body forceUpdateRequestBody body);

    /**
     * Also read without the envelope, like foreceUpdateVersion.
     */
    @POST("api/foreceUpdateUpload")
    LiveData<ApiResponse<forceUpdateUploadResponseBody>> foreceUpdateUpload(@Body forceUpdateUploadRequestBody body);

    /**
     * activeData uses the envelope; its request and reply classes appear nowhere else in this
     * interface.
     */
    @POST("api/activeData")
    LiveData<ApiResponse<VolcanonovleResponseBody<ActiveResponseBody>>> activeData(@Body ActiveRequestBody body);

    /**
     * An unwrapped reply: Gson reads BookrackUpdateResponseBody from the JSON root, while
     * addToBookrack below posts the same body type to the same route and reads an envelope
     * instead.
     */
    @POST("api/updateBookrack2")
    LiveData<ApiResponse<BookrackUpdateResponseBody>> updateBookrack2(@Body BookrackUpdateRequest2 body);

    /** The same shelf update, read with its envelope (adding books to the shelf checks status_code). */
    @POST("api/updateBookrack2")
    LiveData<ApiResponse<VolcanonovleResponseBody<BookrackUpdateResponseBody>>> addToBookrack(@Body BookrackUpdateRequest2 body);

    /**
     * Every method from here through sendPreferenceData reads an enveloped reply.
     */
    @POST("api/getOtherLoginData")
    LiveData<ApiResponse<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginData(@Body OtherLoginRequestBody body);

    @POST("api/getSendPhoneCodeData")
    LiveData<ApiResponse<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> getSendPhoneCodeData(@Body SendPhoneCodeRequestBody body);

    @POST("api/bindingPhone")
    LiveData<ApiResponse<VolcanonovleResponseBody<BindingPhoneReponseBody>>> bindingPhone(@Body BindingPhoneRequestBody body);

    /**
     * Separate from bindWechat further down, which has a different route, different request and
     * reply classes, and returns a Call rather than LiveData.
     */
    @POST("api/bindingWechat")
    LiveData<ApiResponse<VolcanonovleResponseBody<BindingWechatResponseBody>>> bindingWechat(@Body BindingWechatRequestBody body);

    /**
     * modifySex, modifyUserName and modifyAlipay each post their own request class and read their
     * own enveloped reply, so each can change without touching the others.
     */
    @POST("api/modifySex")
    LiveData<ApiResponse<VolcanonovleResponseBody<ModifySexResponseBody>>> modifySex(@Body ModifySexRequestBody body);

    @POST("api/modifyUserName")
    LiveData<ApiResponse<VolcanonovleResponseBody<ModifyUserNameResponseBody>>> modifyUserName(@Body ModifyUserNameRequestBody body);

    @POST("api/modifyAlipay")
    LiveData<ApiResponse<VolcanonovleResponseBody<ModifyAlipayResponseBody>>> modifyAlipay(@Body ModifyAlipayRequestBody body);

    /**
     * The last of the enveloped block that starts at getOtherLoginData; getFeedBackData below
     * reads an unwrapped reply.
     */
    @POST("api/sendPreferenceData")
    LiveData<ApiResponse<VolcanonovleResponseBody<PreferenceResponseBody>>> sendPreferenceData(@Body PreferencesRequestBody body);

    /**
     * From here to getClassifyFilterData the shapes mix: the feedback, check-new and classify
     * replies are unwrapped, and the gold-center, welfare and withdraw replies are enveloped.
     */
    @POST("api/getFeedBackData")
    LiveData<ApiResponse<FeedBackResponseBody>> getFeedBackData(@Body FeedBackRequestBody body);

    /**
     * Unwrapped, so the caller gets CheckNewResponseBody as the JSON root.
     */
    @POST("api/getCheckNewData")
    LiveData<ApiResponse<CheckNewResponseBody>> getCheckNewData(@Body CheckNewRequestBody body);

    @POST("api/goldCenterInitData")
    LiveData<ApiResponse<VolcanonovleResponseBody<GoldCenterReponseBody>>> goldCenterInitData(@Body GoldCenterRequestBody body);

    /**
     * Distinct from getTurnTableWelfare further down, which has another route and other request
     * and reply classes.
     */
    @POST("api/getWelfare")
    LiveData<ApiResponse<VolcanonovleResponseBody<GetWelfareResponseBody>>> getWelfare(@Body GetWelfareRequestBody body);

    /**
     * initWithDraw and withDraw use separate routes and types; withDraw's WithDrawResponseBody is
     * also the reply type of goldWithDraw.
     */
    @POST("api/initWithDraw")
    LiveData<ApiResponse<VolcanonovleResponseBody<InitWithDrawResponseBody>>> initWithDraw(@Body InitWithDrawRequestBody body);

    /**
     * The path string is sent as written, so api/withDraw here and api/withdraw on the Call method
     * below are different strings, each with its own body and reply type.
     */
    @POST("api/withDraw")
    LiveData<ApiResponse<VolcanonovleResponseBody<WithDrawResponseBody>>> withDraw(@Body WithDrawRequestBody body);

    /**
     * Enveloped like the two withdraw calls above it; its request and reply classes are used only
     * by this route.
     */
    @POST("api/getWithDrawRecord")
    LiveData<ApiResponse<VolcanonovleResponseBody<WithDrawRecordResponseBody>>> getWithDrawRecord(@Body WithDrawRecordRequestBody body);

    /**
     * getClassifyData and getClassifyFilterData share only the path prefix; each has its own
     * request class and an unwrapped reply.
     */
    @POST("api/getClassifyData")
    LiveData<ApiResponse<ClassifyResponseBody>> getClassifyData(@Body CLassifyRequestBody body);

    @POST("api/getClassifyFilterData")
    LiveData<ApiResponse<ClassifyFilterResponseBody>> getClassifyFilterData(@Body ClassifyFilterRequestBody body);

    /**
     * Chapter and catalogue calls use the envelope, unlike the book-detail and search calls
     * further down, which are unwrapped.
     */
    @POST("api/getChapterById")
    LiveData<ApiResponse<VolcanonovleResponseBody<ChapterResponseBody>>> getChapterById(@Body GetChapterRequestBody body);

    /**
     * The path and the method share the spelling getCatalugue, and the request type is
     * CatalogueRequest rather than a RequestBody-named class.
     */
    @POST("api/getCatalugue")
    LiveData<ApiResponse<VolcanonovleResponseBody<CatalogueResponse>>> getCatalugue(@Body CatalogueRequest body);

    /**
     * Same route and request type as uploadReadRecord below, adapted to LiveData. The method name
     * differs from the path, so search by the path string when changing the server route.
     */
    @POST("api/uploadReadRecord")
    LiveData<ApiResponse<VolcanonovleResponseBody<BookRecordUploadResponse>>> uploadBookRecord(@Body BookRecordUploadRequestBody body);

    /**
     * Reads the enveloped BookrecordDownResponseBody; note the class's casing differs from the
     * BookRecordDownRequestBody it is sent with.
     */
    @POST("api/getBookRecord")
    LiveData<ApiResponse<VolcanonovleResponseBody<BookrecordDownResponseBody>>> getBookRecord(@Body BookRecordDownRequestBody body);

    /**
     * The first Call method. Nothing is sent until execute() or enqueue(), and enqueue's callback
     * runs on the main thread through ApiManager's executor. A Call object runs only once, so a
     * retry needs clone().
     */
    @POST("api/uploadReadTime")
    Call<VolcanonovleResponseBody<ReadBookTimeResponseBody>> uploadReadTime(@Body ReadBookTimeRequestBody body);

    /**
     * The Call counterpart of uploadBookRecord above: it posts the same body type to the same
     * route for callers that drive the request themselves.
     */
    @POST("api/uploadReadRecord")
    Call<VolcanonovleResponseBody<BookRecordUploadResponse>> uploadReadRecord(@Body BookRecordUploadRequestBody body);

    /**
     * Here the envelope holds a JSON array parsed into a List of NoticeClickResponseBody; an
     * object in that place makes Gson fail the parse.
     */
    @POST("api/reportNoticeClick")
    Call<VolcanonovleResponseBody<List<NoticeClickResponseBody>>> reportNoticeClick(@Body NoticeClickRequestBody body);

    /**
     * The calls from here through withdraw all return Call with an enveloped reply.
     */
    @POST("api/getRedpackAccountInfo")
    Call<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>> getRedpackAccountInfo(@Body RedpackAccountInfoRequstBody body);

    @POST("api/getRedpackUserInfo")
    Call<VolcanonovleResponseBody<RedpackUserInfoResponseBody>> getRedpackUserInfo(@Body RedpackUserInfoRequestBody body);

    @POST("api/getRedpackCoins")
    Call<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>> getRedpackCoins(@Body RedpackGetCoinsRequestBody body);

    @POST("api/reportRedpackAdCount")
    Call<VolcanonovleResponseBody<RedpackADCountResponseBody>> reportRedpackAdCount(@Body RedpackADCountRequestBody body);

    /**
     * Not the same as bindingWechat above: this uses the api/bindWechat route, redpack request and
     * reply types, and a Call rather than LiveData.
     */
    @POST("api/bindWechat")
    Call<VolcanonovleResponseBody<RedpackBindWetchatResponseBody>> bindWechat(@Body RedpackBindWetchatRequestBody body);

    /**
     * Lower-case api/withdraw; see withDraw above for the other route and its different request
     * and reply classes.
     */
    @POST("api/withdraw")
    Call<VolcanonovleResponseBody<RedpackWithDrawResponeBody>> withdraw(@Body RedpackWithDrawRequestBody body);

    /**
     * From here to getEndMore every reply is read without the envelope.
     */
    @POST("api/getBookDetail")
    LiveData<ApiResponse<BookDetailResponseBody>> getBookDetail(@Body BookDetailRequestBody body);

    @POST("api/getBookRank")
    LiveData<ApiResponse<BookRankResponseBody>> getBookRank(@Body BookRankRequestBody body);

    @POST("api/getCategory")
    LiveData<ApiResponse<CategoryResponseBody>> getCategory(@Body CategoryRequestBody body);

    /**
     * The method and path say selection while the request class is FemaleRequestBody; Gson
     * serialises whatever fields that type has, and the names play no part.
     */
    @POST("api/getSelection")
    LiveData<ApiResponse<SelectionResponseBody>> getSelection(@Body FemaleRequestBody body);

    @POST("api/getSearchInit")
    LiveData<ApiResponse<SearchInitResponseBody>> getSearchInit(@Body SearchInitRequestBody body);

    /**
     * Search init, hint and result each have their own request and reply pair, so one can change
     * without the others.
     */
    @POST("api/getSearchHint")
    LiveData<ApiResponse<SearchHintResponseBody>> getSearchHint(@Body SearchHintRequestBody body);

    @POST("api/getSearchResult")
    LiveData<ApiResponse<SearchResultResponseBody>> getSearchResult(@Body SearchResultRequestBody body);

    @POST("api/findBook")
    LiveData<ApiResponse<FindBookResponseBody>> findBook(@Body FindBookRequestBody body);

    /**
     * Recommend and more routes come in two pairs, update and end, each route with its own request
     * and unwrapped reply type.
     */
    @POST("api/getUpdateRecommend")
    LiveData<ApiResponse<UpdateRecommendResponseBody>> getUpdateRecommend(@Body UpdateRecommendRequestBody body);

    @POST("api/getUpdateMore")
    LiveData<ApiResponse<UpdateMoreResponseBody>> getUpdateMore(@Body UpdateMoreRequestBody body);

    @POST("api/getEndRecommend")
    LiveData<ApiResponse<EndRecommendResponseBody>> getEndRecommend(@Body EndRecommendRequestBody body);

    @POST("api/getEndMore")
    LiveData<ApiResponse<EndMoreResponseBody>> getEndMore(@Body EndMoreRequestBody body);

    /**
     * The competition calls go back to the envelope. getCompetition, getSignupInfo and
     * signupCompetition all post CompetitionRequestBody, so a field added to that class is sent on
     * all three.
     */
    @POST("api/getCompetition")
    LiveData<ApiResponse<VolcanonovleResponseBody<CompetitionResponseBody>>> getCompetition(@Body CompetitionRequestBody body);

    /**
     * competitionSign has its own request and reply classes, separate from signupCompetition.
     */
    @POST("api/competitionSign")
    LiveData<ApiResponse<VolcanonovleResponseBody<CompetitionSignResponseBody>>> competitionSign(@Body CompetitionSignRequestBody body);

    /**
     * getSignupInfo reads SignupResponseBody and signupCompetition reads SignupInfoResponseBody,
     * so go by the declared type, not the method name, when changing either reply class.
     */
    @POST("api/getSignupInfo")
    LiveData<ApiResponse<VolcanonovleResponseBody<SignupResponseBody>>> getSignupInfo(@Body CompetitionRequestBody body);

    @POST("api/signupCompetition")
    LiveData<ApiResponse<VolcanonovleResponseBody<SignupInfoResponseBody>>> signupCompetition(@Body CompetitionRequestBody body);

    @POST("api/getWallet")
    LiveData<ApiResponse<VolcanonovleResponseBody<WalletResponseBody>>> getWallet(@Body WalletRequestBody body);

    @POST("api/getMyCompetition")
    LiveData<ApiResponse<VolcanonovleResponseBody<MyCompetitionResponseBody>>> getMyCompetition(@Body MyCompetitionRequestBody body);

    /**
     * An envelope around a JSON array of RankResponseBody, unlike getBookRank above, which reads
     * an unwrapped BookRankResponseBody from its own route.
     */
    @POST("api/getRank")
    LiveData<ApiResponse<VolcanonovleResponseBody<List<RankResponseBody>>>> getRank(@Body RankRequestBody body);

    /**
     * initGoldWithDraw has its own reply class, but goldWithDraw below shares WithDrawResponseBody
     * with withDraw.
     */
    @POST("api/initGoldWithDraw")
    LiveData<ApiResponse<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>> initGoldWithDraw(@Body InitGoldWithDrawRequestBody body);

    /**
     * A change to WithDrawResponseBody affects the parsing of both this reply and withDraw's.
     */
    @POST("api/goldWithDraw")
    LiveData<ApiResponse<VolcanonovleResponseBody<WithDrawResponseBody>>> goldWithDraw(@Body GoldWithDrawRequestBody body);

    @POST("api/getVipInit")
    LiveData<ApiResponse<VolcanonovleResponseBody<VipInitResponseBody>>> getVipInit(@Body VipInitRequestBody body);

    /**
     * Another enveloped list: the data must be a JSON array of VipRecordResponseBody.
     */
    @POST("api/getVipRecords")
    LiveData<ApiResponse<VolcanonovleResponseBody<List<VipRecordResponseBody>>>> getVipRecords(@Body VipRecordRequestBody body);

    /**
     * getTurnTable, getTurnTableWelfare and getTurnTableEntry each have their own request and
     * enveloped reply types.
     */
    @POST("api/getTurnTable")
    LiveData<ApiResponse<VolcanonovleResponseBody<TurnTableResponseBody>>> getTurnTable(@Body TurnTableRequestBody body);

    @POST("api/getTurnTableWelfare")
    LiveData<ApiResponse<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>> getTurnTableWelfare(@Body GetTurnTableWelfareRequestBody body);

    @POST("api/getReadRWTips")
    LiveData<ApiResponse<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> getReadRWTips(@Body ReadRWTipsRequestBody body);

    @POST("api/getTurnTableEntry")
    LiveData<ApiResponse<VolcanonovleResponseBody<TurnTableEntryResponseBody>>> getTurnTableEntry(@Body TurnTableEntryRequestBody body);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
