/*
 * Keeps the app's local reading and interface settings in a private SharedPreferences file, and
 * copies them to and from the static fields of GlobalVar and GlobalValue at startup. A single
 * lazily created instance is used. init must run before any other method, because it opens the
 * store that every read and write goes through. loadLocalSetting is the startup entry point: on an
 * empty store it writes the current global defaults, and otherwise it reads the stored values back
 * into the globals. It then loads the search words and search records and stamps the current
 * version. The many edit and isShow methods each write or read one key, and every write is
 * committed at once.
 */
package com.norrobex.preferences;

import android.content.Context;

import com.norrobex.GlobalVar;
import com.jb.book.util.GlobalValue;

import java.util.List;

public class LocalSettingPreference extends PreferenceBase
{
  /**
   * The key strings below name entries in the LocalSetting store; changing one leaves any value
   * already saved under the old string unreachable.
   */
  public static final String KEY_STATE_BAR_HEIGHT = "statebarheight";
  public static final String LOCAL_SETTING_TEACHING_BOOK_SHELF_SLIDE = "teaching_book_shelf_slide";
  public static final String LOCAL_SETTING_TEACHING_BOOK_SHELF_POP = "teaching_book_shelf_pop";
  public static final String LOCAL_SETTING_TEACHING_BOOK_SHELF_SKIN = "teaching_book_shelf_skin";
  public static final String LOACL_DELETE_L_BOOK = "local_delete_lbook";
  public static final String LOCAL_SETTING_FONT_SIZE = "FontSize";
  public static final String LOCAL_SETTING_LIGHT = "Light";
  public static final String LOCAL_SETTING_SCREEN_SCROLL_MODE = "PageMode";
  public static final String LOCAL_SETTING_VOLUME_SWITCH = "volumeSwitch";
  public static final String LOCAL_SETTING_PRE_CHAPTER_NUM = "PreChapterNum";
  public static final String LOCAL_SETTING_GETIMG_WIFI = "GetImgInWifi";
  public static final String LOCAL_SETTING_VERSION = "spversion";
  public static final String LOCAL_SETTING_ISNEED_UPLOAD_NETBOOK = "uploadNetBook";
  public static final String LOCAL_SETTING_ISNEED_DOWNLOAD_NETBOOK = "downloadNetBook";
  public static final String LOCAL_SETTING_TEACHINGCATEGORYINDEX = "teachingCategoryIndex";
  public static final String LOCAL_SETTING_USER_GUIDE = "issugd";
  public static final String LOCAL_SETTING_CHECK_FOR_UPDATE = "checkforupdate";
  public static final String LOCAL_SETTING_TEACHING_INTRODUCTION = "teachingIntroduction";
  public static final String LOCAL_SETTING_TEACHING_READING = "teachingReading";
  public static final String LOCAL_SETTING_TEACHING_INDEX = "teachingIndex";
  public static final String LOCAL_SETTING_TEACHING_BOOK_SHELF_MENU = "teachingBookShelfMenu";
  public static final String LOCAL_SETTING_TEACHING_READING_MENU = "teachingReadingMenu";
  public static final String LOCAL_SETTING_KEEP_SCREEN_ON = "keepScreenOn";
  public static final String LOCAL_SETTING_CANVAS_MODE = "CanvasMode";
  public static final String LOCAL_SETTING_MSG_ISREAD = "msgisread";
  public static final String LOCAL_SETTING_BS_SHOW_TYPE = "bs_show_type";
  public static final String LOCAL_SETTING_BS_SUPER_RECOM_TEXT = "bsSuperRecomText";

  public static final String KEY_SLIDEMENU_PION = "key_slidemenu_pion";

  public static final String KEY_SEARCH_HOT_KEYWORD_ENDTIME = "search_keyword_endtime";

  public static final String KEY_SEARCH_HOT_KEYWORD_STARTIME = "search_keyword_startime";

  public static final String KEY_SEARCH_HOT_KEYWORD_TOTALPAGE = "search_keyword_totalpage";

  public static final String KEY_SEARCH_HOT_KEYWORD_CURRENTPAGE = "search_keyword_currentpage";

  public static final String KEY_VERSION_UPDATE_CYCLE = "verupdatecycle";
  public static final String KEY_VERSION_UPDATE_TIME = "verupdatetime";
  public static final String KEY_SLIDEMENU_SIGN_ISCLICK = "slidemenu_sign_isclick";
  /**
   * 是否显示推荐提醒
   */
  public static final String NAME_IS_SHOW_BOOK_LIST_UPDATE_TIP = "isSBLUT";

  public static final String NAME_SRCH_HOT_WORD_MODS = "mods";
  public static final String NAME_SRCH_HOT_WORD_CURRENT_MOD = "cmod";
  public static final String NAME_SRCH_HOT_WORD_VERSION = "shwv";
  public static final String NAME_SRCH_RECMD_KEYS = "SrchRecBnm";
  public static final String NAME_SRCH_RECS = "SrchRec";
  /**
   * 保存搜索关键词更新时间
   */
  public static final String NAME_SRCH_UTIME = "srchutime";
  /**
   * 保存推荐书单更新时间
   */
  public static final String NAME_BOOKLIST_UTIME = "booklistutime";

  public static final String LOCAL_SETTING_START_LOGO_IMG_KEY = "startLogoKey";
  public static final String LOCAL_SETTING_START_LOGO_IMG_NUM = "startLogoImageNum";
  public static final String LOCAL_SETTING_START_LOGO_IMG_ID = "startLogoImageID";
  public static final String LOCAL_SETTING_START_LOGO_START_TIME = "startLogoStartTime";
  public static final String LOCAL_SETTING_START_LOGO_END_TIME = "startLogoEndTime";
  public static final String LOCAL_SETTING_START_LOGO_IMG_VALUE = "startLogoValue";
  public static final String LOCAL_SETTING_START_LOGO_IMG_VERSION = "startLogoImgVersion";

  public static final String LOCAL_SETTING_START_DISPLAY_START_TIME = "startDisplayStartTime";
  public static final String LOCAL_SETTING_START_DISPLAY_End_TIME = "startDisplayEndTime";
  public static final String LOCAL_SETTING_START_DISPLAY_IMGID = "startDisplayImgId";
  public static final String LOCAL_SETTING_START_DISPLAY_IMGVERSION = "startDisplayImgVersion";

  /** 夜间模式的亮度表示 */
  public static final String LOCAL_SETTING_BGLIGHT_NIGHT = "BGLightNight_new";

  public static final String LOCAL_SETTING_IS_SYSTEM_LIGHT = "isSystemLight";
  public static final String LOCAL_SETTING_SECOND_LOGIN = "IsSecondLogin";
  public static final String LOCAL_SETTING_TIP_NEW_USER = "IsTipNewUser";
  public static final String LOCAL_SETTING_BGLIGHT = "BGLight_new";
  public static final String LOCAL_SETTING_SKIN_ID = "skinid";
  /**
   * These private keys are read and written only inside this class, by load_Setting and
   * init_Setting.
   */
  private static final String LOCAL_SETTING_MOVEMENT = "movement";
  private static final String LOCAL_SETTING_AUTOMATIC_LOAD_MORE = "automaticLoadMore";

  /** 用户选择以系统皮肤为当前皮肤的id保存 */
  public static final String LOCAL_SETTING_SYSTEM_SKIN_ID = "local_setting_system_skin_id";

  public static final String LOCAL_SETTING_DAY_THEME_ID = "dayThemeId";
  public static final String LOCAL_SETTING_NIGHT_THEME_ID = "nightThemeId";

  private static LocalSettingPreference instance;
  /**
   * Name of the SharedPreferences file that init opens in private mode.
   */
  public static final String RMS_NAME_LOCALSETTING = "LocalSetting";
  private static final String NAME_RANK_TAB = "rankTab";
  public static final String LOCAL_SILDMENU_ITEM_LIST = "local_sildmenu_item_list";

  /**
   * Creates the instance on the first call; the returned object cannot read or write until init
   * has been called on it.
   */
  public static LocalSettingPreference getInstance()
  {
    if (instance == null)
      instance = new LocalSettingPreference();

    return instance;
  }

  @Override
  public void init(Context context)
  {
    // Must come first: the base init sets mContext, which the next line uses to open the store.
    super.init(context);

    mSharedPrefPreferences = mContext.getSharedPreferences(RMS_NAME_LOCALSETTING, Context.MODE_PRIVATE);
  }

  /**
   * Call after init. First launch is decided only by whether the store holds any entry at all, so
   * a store that already holds even one key takes the load_Setting path.
   */
  public void loadLocalSetting()
  {
    // 初始化
    int recordNums = mSharedPrefPreferences.getAll().size();

    if (recordNums == 0)
    { // 第一次启动应用程序
      GlobalVar.isFirstUser = true;
      GlobalVar.isFirstPersonCenterLogin = true;
      init_Setting();
      resetTeachingInfo(true);
      editCheckForUpdate(false);
    }else
    {
      load_Setting();
    }

    // isUpdateUser is set only by load_Setting; on a first launch it keeps whatever value it
    // already had. When it is true, the five teaching flags are set back to true so those guides
    // show again.
    if (GlobalVar.isUpdateUser)
    {
      resetTeachingInfo(true);
    }

    // This reads the global, so it also runs if isFirstUser was already true before this call, not
    // only after the first-launch branch above.
    if (GlobalVar.isFirstUser)
    {

      // Guide state 0 and second-login 1 are written in two separate commits; the
      // resetTeachingInfo call below repeats the reset already done on a first launch.
      mSharedPrefPreferences.edit().putInt(LOCAL_SETTING_USER_GUIDE, 0).commit(); // 新手指导
      GlobalVar.isShowRegistPop = 1;
      mSharedPrefPreferences.edit().putInt(LOCAL_SETTING_SECOND_LOGIN, 1).commit();
      resetTeachingInfo(true);
    }

    // 初始化热词信息
    initSearchKeys();

    // 初始化搜索记录
    initSearchRecords();

    // Stored last so that load_Setting on the next launch compares against this run's version;
    // writing it earlier would hide an upgrade from this run's check.
    mSharedPrefPreferences.edit().putString(LOCAL_SETTING_VERSION, GlobalVar.version).commit();

  }

  // 读取本地设置信息
  private void load_Setting()
  {
    // Each read falls back to a default when its key is missing; several defaults are the current
    // global values, so a missing key leaves that global unchanged.
    GlobalVar.isTipNewUser = mSharedPrefPreferences.getInt(LOCAL_SETTING_TIP_NEW_USER, 0);

    GlobalVar.movement = mSharedPrefPreferences.getInt(LOCAL_SETTING_MOVEMENT, 1);

    // 默认阅读向上预加载三章
    GlobalVar.preDownLoadNum = mSharedPrefPreferences.getInt(LOCAL_SETTING_PRE_CHAPTER_NUM, 3);


    // 默认不显示大图
    int imgShowStte = mSharedPrefPreferences.getInt(LOCAL_SETTING_GETIMG_WIFI, 1);
    GlobalVar.isShowImage = imgShowStte;

    GlobalVar.automaticLoadMore = mSharedPrefPreferences.getInt(LOCAL_SETTING_AUTOMATIC_LOAD_MORE, 1);

    GlobalVar.pageMode = mSharedPrefPreferences.getString(LOCAL_SETTING_SCREEN_SCROLL_MODE, GlobalVar.pageMode);
    // Reads the same key again to pass the value to setFlipPageMode; both reads give the stored
    // value, or the prior pageMode if the key is absent.
    GlobalVar.setFlipPageMode(mSharedPrefPreferences.getString(LOCAL_SETTING_SCREEN_SCROLL_MODE, GlobalVar.pageMode));

    GlobalVar.keepScreenOn = mSharedPrefPreferences.getInt(LOCAL_SETTING_KEEP_SCREEN_ON, 1);// 默认值为1:保持屏幕常亮
    GlobalVar.canvasMode = mSharedPrefPreferences.getInt(LOCAL_SETTING_CANVAS_MODE, 0);// 默认值为0:竖屏

    // 皮肤选择默认白色
    GlobalVar.skinSetting = mSharedPrefPreferences.getInt(LOCAL_SETTING_SKIN_ID, 2);
    // A stored skin id of 0 is treated as unset and replaced with 2, the same value used when the
    // key is missing.
    if (GlobalVar.skinSetting == 0)
    {
      GlobalVar.skinSetting = 2;
    }

    // 亮度和阅读亮度
    GlobalVar.bgLightType = mSharedPrefPreferences.getInt(LOCAL_SETTING_BGLIGHT, GlobalVar.bgLightType);
    GlobalVar.bgLightTypeNight = mSharedPrefPreferences.getInt(LOCAL_SETTING_BGLIGHT_NIGHT, GlobalVar.bgLightTypeNight);

    GlobalVar.isSystemLight = mSharedPrefPreferences.getBoolean(LOCAL_SETTING_IS_SYSTEM_LIGHT, GlobalVar.isSystemLight);

    int value = mSharedPrefPreferences.getInt(LOCAL_SETTING_FONT_SIZE, GlobalVar.webFontSize);

    GlobalVar.setWebTextSize(value);
    GlobalValue.backLightTime = mSharedPrefPreferences.getInt(LOCAL_SETTING_LIGHT, GlobalValue.backLightTime);
    GlobalValue.dayThemeId = mSharedPrefPreferences.getInt(LOCAL_SETTING_DAY_THEME_ID, GlobalValue.dayThemeId);
    GlobalValue.nightThemeId = mSharedPrefPreferences.getInt(LOCAL_SETTING_NIGHT_THEME_ID, GlobalValue.nightThemeId);

    GlobalVar.volumeSwitch = mSharedPrefPreferences.getBoolean(LOCAL_SETTING_VOLUME_SWITCH, GlobalVar.volumeSwitch);
    GlobalVar.superRecomText = mSharedPrefPreferences.getString(LOCAL_SETTING_BS_SUPER_RECOM_TEXT, GlobalVar.superRecomText);

    // A missing version reads as "0".
    String savedVersion = mSharedPrefPreferences.getString(LOCAL_SETTING_VERSION, "0");

    // Any difference, including the "0" default when no version was stored, marks this run as an
    // upgrade; for example, a stored "0" against a current version other than "0" gives true.
    GlobalVar.isUpdateUser = savedVersion.equals(GlobalVar.version) ? false : true;

    GlobalValue.systemSkinID = mSharedPrefPreferences.getInt(LOCAL_SETTING_SYSTEM_SKIN_ID, GlobalValue.systemSkinID);

  }

  private void init_Setting()
  {
    // Scales the font size by canvasScale, and the cast truncates to int.
    GlobalVar.setWebTextSize((int) (GlobalVar.webFontSize * GlobalVar.canvasScale));

    // When canvasScale is above 1, the scaled size is replaced rather than scaled again: for
    // example, 20 * 0.95 = 19.0 gives 19, and 21 * 0.95 = 19.95 also truncates to 19.
    if (GlobalVar.canvasScale > 1)
    { // 平板上缩小字号
      GlobalVar.setWebTextSize((int) (GlobalVar.webFontSize * 0.95));
    }

    // Writes all defaults through one editor and one commit, so they land together; the font size
    // stored is GlobalVar.webFontSize as it stands after the calls above. After this the store is
    // no longer empty, so later launches take the load_Setting path.
    mSharedPrefPreferences.edit().putInt(LOCAL_SETTING_MOVEMENT, GlobalVar.movement)
    .putInt(LOCAL_SETTING_PRE_CHAPTER_NUM, GlobalVar.preDownLoadNum)
    .putInt(LOCAL_SETTING_AUTOMATIC_LOAD_MORE, GlobalVar.automaticLoadMore)
    .putString(LOCAL_SETTING_SCREEN_SCROLL_MODE, GlobalVar.pageMode)
    .putInt(LOCAL_SETTING_KEEP_SCREEN_ON, GlobalVar.keepScreenOn)
    .putInt(LOCAL_SETTING_CANVAS_MODE, GlobalVar.canvasMode)
    .putInt(LOCAL_SETTING_SKIN_ID, GlobalVar.skinSetting)
    .putInt(LOCAL_SETTING_BGLIGHT, GlobalVar.bgLightType)
    .putInt(LOCAL_SETTING_BGLIGHT_NIGHT, GlobalVar.bgLightTypeNight)
    .putInt(LOCAL_SETTING_FONT_SIZE, GlobalVar.webFontSize)
    .putInt(LOCAL_SETTING_DAY_THEME_ID, GlobalValue.dayThemeId)
    .putInt(LOCAL_SETTING_NIGHT_THEME_ID, GlobalValue.nightThemeId)
    .putInt(LOCAL_SETTING_GETIMG_WIFI, GlobalVar.isShowImage)
    .putInt(LOCAL_SETTING_SYSTEM_SKIN_ID, GlobalValue.systemSkinID)
    .putInt(LOCAL_SETTING_LIGHT, GlobalValue.backLightTime)
    .putBoolean(LOCAL_SETTING_VOLUME_SWITCH, GlobalVar.volumeSwitch)
    .putBoolean(LOCAL_SETTING_IS_SYSTEM_LIGHT, GlobalVar.isSystemLight)
    .putInt(LOCAL_SETTING_BS_SHOW_TYPE, GlobalVar.bsShowType)
    .putString(LOCAL_SETTING_BS_SUPER_RECOM_TEXT, GlobalVar.superRecomText)
    .commit();

  }

  /**
   * Sets five teaching flags to the same value; the four book-shelf flags (slide, pop, skin, menu)
   * are not touched here and keep their stored values.
   */
  public void resetTeachingInfo(boolean isShow)
  {
    editLocalTeachingIndex(isShow);
    editLocalTeachingIntroduction(isShow);
    editLocalTeachingReading(isShow);
    editLocalTeachingReadingMenu(isShow);
    editLocalTeachingCategoryIndex(isShow);

  }

  /**
   * Each edit method writes one key and calls commit, which writes to disk synchronously on the
   * calling thread.
   */
  public void editLocalTeachingIndex(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_INDEX, isShow).commit();
  }

  public void editLocalTeachingCategoryIndex(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHINGCATEGORYINDEX, isShow).commit();
  }

  public void editLocalTeachingBookShelfSlide(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_SLIDE, isShow).commit();
  }

  public void editLocalTeachingBookShelfPOP(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_POP, isShow).commit();
  }

  public void editLocalTeachingBookShelfSkin(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_SKIN, isShow).commit();
  }

  public void editLocalTeachingBookShelfMenu(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_MENU, isShow).commit();
  }

  public void editLocalTeachingIntroduction(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_INTRODUCTION, isShow).commit();
  }

  public void editLocalTeachingReading(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_READING, isShow).commit();
  }

  public void editCheckForUpdate(boolean isCheck)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_CHECK_FOR_UPDATE, isCheck).commit();
  }

  public void editLocalTeachingReadingMenu(boolean isShow)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_TEACHING_READING_MENU, isShow).commit();
  }

  /**
   * Each isShow getter defaults to true, so a guide counts as pending until its flag is written
   * false.
   */
  public boolean isShowTeachingIndex()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_INDEX, true);
  }

  public boolean isShowTeachingCategoryIndex()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHINGCATEGORYINDEX, true);
  }

  public boolean isShowTeachingBookShelfSlide()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_SLIDE, true);
  }

  public boolean isShowTeachingBookShelfPOP()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_POP, true);
  }

  public boolean isShowTeachingBookShelfSkin()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_SKIN, true);
  }

  public boolean isShowTeachingIntroduction()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_INTRODUCTION, true);
  }

  public boolean isShowTeachingReading()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_READING, true);
  }

  public boolean isShowTeachingReadingMenu()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_READING_MENU, true);
  }

  public boolean isShowTeachingBookShelfMenu()
  {
    return mSharedPrefPreferences.getBoolean(LOCAL_SETTING_TEACHING_BOOK_SHELF_MENU, true);
  }

  public void editLocalSettingGetImgInWifi(int setting)
  {
    mSharedPrefPreferences.edit().putInt(LOCAL_SETTING_GETIMG_WIFI, setting).commit();
  }

  public void editLocalSettingVolumeSwitch(boolean offOn)
  {
    mSharedPrefPreferences.edit().putBoolean(LOCAL_SETTING_VOLUME_SWITCH, offOn).commit();
  }

  public void editLocalSettingLight(int light)
  {
    mSharedPrefPreferences.edit().putInt(LOCAL_SETTING_LIGHT, light).commit();
  }

  public void editLocalSettingScreenSrollMode(String value)
  {
    mSharedPrefPreferences.edit().putString(LOCAL_SETTING_SCREEN_SCROLL_MODE, value).commit();
  }

  public void editLocalSettingSystemSkin(int skinId)
  {
    mSharedPrefPreferences.edit().putInt(LOCAL_SETTING_SYSTEM_SKIN_ID, skinId).commit();
  }

  public void editLocalSettingDeleteBookFile(boolean b)
  {
    mSharedPrefPreferences.edit().putBoolean(LOACL_DELETE_L_BOOK, b).commit();
  }

  /**
   * Defaults to false when the key has never been written.
   */
  public boolean isDeleteBookFile()
  {
    return mSharedPrefPreferences.getBoolean(LOACL_DELETE_L_BOOK, false);
  }

  // 热词以 '§' 分隔保存
  private void initSearchKeys()
  {
    // An empty or missing value gives one empty piece from split, which the blank check drops, so
    // the list ends up empty.
    String keys = mSharedPrefPreferences.getString(NAME_SRCH_RECMD_KEYS, "");
    // The separator is the character with code 167; it must match the separator used when this
    // value is stored.
    String split = String.valueOf((char) 167);
    String[] keysarr = keys.split(split);
    // Refills the shared list in place; clearing it first means a second call replaces the entries
    // rather than appending to them.
    List<String> srchKeys = GlobalVar.startData.getSearchKeys();
    srchKeys.clear();
    String k;
    for (int i = 0; i < keysarr.length; i++)
    {
      k = keysarr[i];
      // Empty and whitespace-only pieces are skipped, but the pieces that are kept are added
      // untrimmed, so " a " stays " a ".
      if (k.trim().length() > 0)
      {
        srchKeys.add(k);
      }
    }
    System.gc();
  }

  /**
   * Stores the four start-display strings in one commit so they change together.
   */
  public void saveStartDisplayAtTimeInfo(String startTime, String endTime, String imgId, String startImgVersion)
  {
    mSharedPrefPreferences.edit().putString(LOCAL_SETTING_START_DISPLAY_START_TIME, startTime)
    .putString(LOCAL_SETTING_START_DISPLAY_End_TIME, endTime)
    .putString(LOCAL_SETTING_START_DISPLAY_IMGID, imgId)
    .putString(LOCAL_SETTING_START_DISPLAY_IMGVERSION, startImgVersion).commit();
  }

  // 搜索记录以 '§' 分隔保存，最多填满 GlobalVar.searchRecords
  private void initSearchRecords()
  {
    // Uses the same separator as initSearchKeys.
    String keys = mSharedPrefPreferences.getString(NAME_SRCH_RECS, "");
    String split = String.valueOf((char) 167);
    String[] keysarr = keys.split(split);
    // j counts filled slots and advances only on a kept entry, so blank pieces leave no gaps in
    // the array.
    int j = 0;
    String k;
    // Stops once the array is full, so with ten slots only the first ten non-blank records load.
    // Slots from j onward are not cleared and keep their earlier contents.
    for (int i = 0; i < keysarr.length && j < GlobalVar.searchRecords.length; i++)
    {
      k = keysarr[i];
      if (k.trim().length() > 0)
      {
        GlobalVar.searchRecords[j] = k;
        j++;
      }
    }
    System.gc();
  }

}
