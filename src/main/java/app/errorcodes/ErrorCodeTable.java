/*
 * Maps numeric error codes to string resource ids and turns a code into text to display. A static
 * initializer fills the shared codeMessages map once, when the class is first initialized.
 * describeError then looks a code up in that map: a hit is resolved through
 * MainApplication.instance.getString, and a miss becomes an unknown-error string that embeds the
 * code. The map is the only state, and describeError reads whatever it holds at call time, so
 * entries that other code adds or removes change its results.
 */
package app.errorcodes;

import com.valvitra.neteye_ds.MainApplication;
import com.valvitra.neteye_ds.R;

import java.util.HashMap;

/**
 * Holds only static members, so callers use it through the class name; final keeps it from being
 * subclassed.
 */
public final class ErrorCodeTable {
    // error code -> string resource id of its message
    public static final HashMap codeMessages = new HashMap();

    static {
        // Runs once, during class initialization, before describeError can read the map. Each int
        // literal key is autoboxed to Integer, and each R.string constant is an int resource id
        // boxed the same way, so every key and value stored here is an Integer. A lookup with any
        // Integer of equal value hits the entry, because HashMap compares keys with equals, not
        // identity. Code 0 has its own entry, so describeError(0) returns the EE_OK text, not the
        // unknown-error string.
        codeMessages.put(0, R.string.EE_OK);
        // -1239510 stands apart from every run of keys below; its place in the block has no
        // effect, since HashMap keeps no insertion order.
        codeMessages.put(-1239510, R.string.EE_OBJ_NOT_EXIST);
        // Keys -100000 through -99993 form one unbroken run of eight codes. Lookups are exact, so
        // a code just outside the run, such as -99992, finds no entry and falls to the unknown
        // string.
        codeMessages.put(-100000, R.string.EE_ERROR);
        codeMessages.put(-99999, R.string.EE_PARAM_ERROR);
        codeMessages.put(-99998, R.string.EE_CREATE_FILE);
        codeMessages.put(-99997, R.string.EE_OPEN_FILE);
        codeMessages.put(-99996, R.string.EE_WRITE_FILE);
        codeMessages.put(-99995, R.string.EE_READ_FILE);
        codeMessages.put(-99994, R.string.EE_NO_SUPPORTED);
        codeMessages.put(-99993, R.string.EE_NET);
        // The run -10000 to -10009 has one entry per code with no gaps, so any value in that range
        // finds a message; -10010 has no entry and gives "Unknown Error [-10010]".
        codeMessages.put(-10000, R.string.EE_DVR_SDK_NOTVALID);
        codeMessages.put(-10001, R.string.EE_DVR_NO_INIT);
        codeMessages.put(-10002, R.string.EE_DVR_ILLEGAL_PARAM);
        codeMessages.put(-10003, R.string.EE_DVR_INVALID_HANDLE);
        codeMessages.put(-10004, R.string.EE_DVR_SDK_UNINIT_ERROR);
        codeMessages.put(-10005, R.string.EE_DVR_SDK_TIMEOUT);
        codeMessages.put(-10006, R.string.EE_DVR_SDK_MEMORY_ERROR);
        codeMessages.put(-10007, R.string.EE_DVR_SDK_NET_ERROR);
        codeMessages.put(-10008, R.string.EE_DVR_SDK_OPEN_FILE_ERROR);
        codeMessages.put(-10009, R.string.EE_DVR_SDK_UNKNOWNERROR);
        // -11000 and -11001 begin the -11xxx keys, which sit in blocks of a hundred (-112xx,
        // -113xx, -114xx, -115xx, -116xx and -11700), each starting at the block's base value.
        codeMessages.put(-11000, R.string.EE_DVR_DEV_VER_NOMATCH);
        codeMessages.put(-11001, R.string.EE_DVR_SDK_NOTSUPPORT);
        codeMessages.put(-11200, R.string.EE_DVR_OPEN_CHANNEL_ERROR);
        codeMessages.put(-11201, R.string.EE_DVR_CLOSE_CHANNEL_ERROR);
        codeMessages.put(-11202, R.string.EE_DVR_SUB_CONNECT_ERROR);
        codeMessages.put(-11203, R.string.EE_DVR_SUB_CONNECT_SEND_ERROR);
        codeMessages.put(-11204, R.string.EE_DVR_NATCONNET_REACHED_MAX);
        // -11300 to -11316 are seventeen consecutive codes; a lookup of -11317 misses them and
        // returns the unknown string.
        codeMessages.put(-11300, R.string.EE_DVR_NOPOWER);
        codeMessages.put(-11301, R.string.EE_DVR_PASSWORD_NOT_VALID);
        codeMessages.put(-11302, R.string.EE_DVR_LOGIN_USER_NOEXIST);
        codeMessages.put(-11303, R.string.EE_DVR_USER_LOCKED);
        codeMessages.put(-11304, R.string.EE_DVR_USER_IN_BLACKLIST);
        codeMessages.put(-11305, R.string.EE_DVR_USER_HAS_USED);
        codeMessages.put(-11306, R.string.EE_DVR_USER_NOT_LOGIN);
        codeMessages.put(-11307, R.string.EE_DVR_CONNECT_DEVICE_ERROR);
        codeMessages.put(-11308, R.string.EE_DVR_ACCOUNT_INPUT_NOT_VALID);
        codeMessages.put(-11309, R.string.EE_DVR_ACCOUNT_OVERLAP);
        codeMessages.put(-11310, R.string.EE_DVR_ACCOUNT_OBJECT_NONE);
        codeMessages.put(-11311, R.string.EE_DVR_ACCOUNT_OBJECT_NOT_VALID);
        codeMessages.put(-11312, R.string.EE_DVR_ACCOUNT_OBJECT_IN_USE);
        codeMessages.put(-11313, R.string.EE_DVR_ACCOUNT_SUBSET_OVERLAP);
        codeMessages.put(-11314, R.string.EE_DVR_ACCOUNT_PWD_NOT_VALID);
        codeMessages.put(-11315, R.string.EE_DVR_ACCOUNT_PWD_NOT_MATCH);
        codeMessages.put(-11316, R.string.EE_DVR_ACCOUNT_RESERVED);
        // -11400 to -11405 are six consecutive keys. Each value is an R.string constant, so naming
        // a resource that R lacks stops the build instead of failing at lookup time.
        codeMessages.put(-11400, R.string.EE_DVR_OPT_RESTART);
        codeMessages.put(-11401, R.string.EE_DVR_OPT_REBOOT);
        codeMessages.put(-11402, R.string.EE_DVR_OPT_FILE_ERROR);
        codeMessages.put(-11403, R.string.EE_DVR_OPT_CAPS_ERROR);
        codeMessages.put(-11404, R.string.EE_DVR_OPT_VALIDATE_ERROR);
        codeMessages.put(-11405, R.string.EE_DVR_OPT_CONFIG_NOT_EXIST);
        codeMessages.put(-11500, R.string.EE_DVR_CTRL_PAUSE_ERROR);
        codeMessages.put(-11501, R.string.EE_DVR_SDK_NOTFOUND);
        codeMessages.put(-11502, R.string.EE_DVR_CFG_NOT_ENABLE);
        codeMessages.put(-11503, R.string.EE_DVR_DECORD_FAIL);
        // -11600 through -11612 form one run of thirteen codes whose resource names mix the
        // EE_DVR_SOCKET, EE_DVR_ARSP and EE_DVR_CONNECT prefixes. Only the key decides which entry
        // a code finds, never the name prefix.
        codeMessages.put(-11600, R.string.EE_DVR_SOCKET_ERROR);
        codeMessages.put(-11601, R.string.EE_DVR_SOCKET_CONNECT);
        codeMessages.put(-11602, R.string.EE_DVR_SOCKET_DOMAIN);
        codeMessages.put(-11603, R.string.EE_DVR_SOCKET_SEND);
        codeMessages.put(-11604, R.string.EE_DVR_ARSP_NO_DEVICE);
        codeMessages.put(-11605, R.string.EE_DVR_ARSP_BUSING);
        codeMessages.put(-11606, R.string.EE_DVR_ARSP_BUSING_SELECT);
        codeMessages.put(-11607, R.string.EE_DVR_ARSP_BUSING_RECVICE);
        codeMessages.put(-11608, R.string.EE_DVR_CONNECTSERVER_ERROR);
        codeMessages.put(-11609, R.string.EE_DVR_ARSP_USER_NOEXIST);
        codeMessages.put(-11610, R.string.EE_DVR_ARSP_PASSWORD_ERROR);
        codeMessages.put(-11611, R.string.EE_DVR_ARSP_QUERY_ERROR);
        codeMessages.put(-11612, R.string.EE_DVR_CONNECT_FULL);
        codeMessages.put(-11700, R.string.EE_DVR_PIRATESOFTWARE);
        // -200000 is placed among the -1000xx keys, and -100005 comes several lines later. Source
        // order does not matter, because get finds a key by hash and equals, and iterating
        // codeMessages would not follow this order either.
        codeMessages.put(-200000, R.string.EE_ILLEGAL_PARAM);
        codeMessages.put(-100001, R.string.EE_USER_NOEXIST);
        codeMessages.put(-100002, R.string.EE_SQL_ERROR);
        codeMessages.put(-100003, R.string.EE_PASSWORD_NOT_VALID);
        codeMessages.put(-100004, R.string.EE_USER_NO_DEV);
        codeMessages.put(-200004, R.string.EE_USER_DEV_MAC_EXSIT);
        // -210008 and -210009 lie in the same -2100xx range as the keys put further down, but they
        // differ from -210002 to -210005, -210010 and -210017. If two puts ever shared a key, the
        // later one would replace the earlier value with no error.
        codeMessages.put(-210008, R.string.EE_DSS_NOT_SUP_MAIN);
        codeMessages.put(-210009, R.string.EE_TPS_NOT_SUP_MAIN);
        codeMessages.put(-201110, R.string.EE_MC_NOTFOUND);
        codeMessages.put(-201118, R.string.EE_LINK_SERVER_ERROR);
        codeMessages.put(-100005, R.string.EE_DEV_NOT_LOGIN);

        // Most keys from here on follow one pattern: a base ending in 00 for each group, such as
        // -210100 or -213100, plus small offsets. Several groups have no entry at the base itself.
        // For example, -210102 resolves to EE_AS_REGISTER_CODE0, while -210100 and -210101 give
        // the unknown string.
        codeMessages.put(-210002, R.string.EE_AS_PHONE_CODE0);
        codeMessages.put(-210003, R.string.EE_AS_PHONE_CODE1);
        codeMessages.put(-210004, R.string.EE_AS_PHONE_CODE2);
        codeMessages.put(-210005, R.string.EE_AS_PHONE_CODE3);
        // The trailing digit of a resource name is an ordinal, not part of the code: -210010 maps
        // to EE_AS_PHONE_CODE4 and -210017 to EE_AS_PHONE_CODE5. The id for a new key therefore
        // has to be chosen by name, not worked out from the number.
        codeMessages.put(-210010, R.string.EE_AS_PHONE_CODE4);
        codeMessages.put(-210017, R.string.EE_AS_PHONE_CODE5);
        codeMessages.put(-210102, R.string.EE_AS_REGISTER_CODE0);
        codeMessages.put(-210103, R.string.EE_AS_REGISTER_CODE1);
        codeMessages.put(-210104, R.string.EE_AS_REGISTER_CODE2);
        codeMessages.put(-210106, R.string.EE_AS_REGISTER_CODE3);
        codeMessages.put(-210107, R.string.EE_AS_REGISTER_CODE4);
        codeMessages.put(-210110, R.string.EE_AS_REGISTER_CODE5);
        codeMessages.put(-210202, R.string.EE_AS_LOGIN_CODE1);
        codeMessages.put(-210203, R.string.EE_AS_LOGIN_CODE2);
        codeMessages.put(-210210, R.string.EE_AS_LOGIN_CODE3);
        codeMessages.put(-210302, R.string.EE_AS_EIDIT_PWD_CODE1);
        codeMessages.put(-210303, R.string.EE_AS_EIDIT_PWD_CODE2);
        codeMessages.put(-210311, R.string.EE_AS_EIDIT_PWD_CODE3);
        codeMessages.put(-210313, R.string.EE_AS_EIDIT_PWD_CODE4);
        codeMessages.put(-210315, R.string.EE_AS_EIDIT_PWD_CODE5);
        codeMessages.put(-210402, R.string.EE_AS_FORGET_PWD_CODE1);
        codeMessages.put(-210403, R.string.EE_AS_FORGET_PWD_CODE2);
        codeMessages.put(-210405, R.string.EE_AS_FORGET_PWD_CODE3);
        codeMessages.put(-210410, R.string.EE_AS_FORGET_PWD_CODE4);
        codeMessages.put(-210414, R.string.EE_AS_FORGET_PWD_CODE5);
        codeMessages.put(-210502, R.string.EE_AS_RESET_PWD_CODE1);
        codeMessages.put(-210503, R.string.EE_AS_RESET_PWD_CODE2);
        codeMessages.put(-210511, R.string.EE_AS_RESET_PWD_CODE3);
        codeMessages.put(-210512, R.string.EE_AS_RESET_PWD_CODE4);
        codeMessages.put(-210514, R.string.EE_AS_RESET_PWD_CODE5);
        codeMessages.put(-210602, R.string.EE_AS_CHECK_PWD_CODE1);
        codeMessages.put(-210603, R.string.EE_AS_CHECK_PWD_CODE2);
        codeMessages.put(-210607, R.string.EE_AS_CHECK_PWD_CODE3);
        codeMessages.put(-210614, R.string.EE_AS_CHECK_PWD_CODE4);
        // -210700 through -212000 step by 100 with one entry each, apart from -211703 beside
        // -211700. A code such as -211701 therefore misses and yields "Unknown Error [-211701]".
        codeMessages.put(-210700, R.string.EE_AS_GET_PUBLIC_DEV_LIST_CODE);
        codeMessages.put(-210800, R.string.EE_AS_GET_SHARE_DEV_LIST_CODE);
        codeMessages.put(-210900, R.string.EE_AS_SET_DEV_PUBLIC_CODE);
        codeMessages.put(-211000, R.string.EE_AS_SHARE_DEV_VIDEO_CODE);
        codeMessages.put(-211100, R.string.EE_AS_CANCEL_DEV_PUBLIC_CODE);
        codeMessages.put(-211200, R.string.EE_AS_CANCEL_SHARE_VIDEO_CODE);
        codeMessages.put(-211300, R.string.EE_AS_DEV_REGISTER_CODE);
        codeMessages.put(-211400, R.string.EE_AS_SEND_COMMNET_CODE);
        codeMessages.put(-211500, R.string.EE_AS_GET_COMMENT_LIST_CODE);
        codeMessages.put(-211600, R.string.EE_AS_GET_VIDEO_INFO_CODE);
        codeMessages.put(-211700, R.string.EE_AS_UPLOAD_LOCAL_VIDEO_CODE);
        codeMessages.put(-211703, R.string.EE_AS_UPLOAD_LOCAL_VIDEO_CODE1);
        codeMessages.put(-211800, R.string.EE_AS_GET_SHORT_VIDEO_LIST_CODE);
        codeMessages.put(-211900, R.string.EE_AS_EDIT_SHORT_VIDEO_INFO_CODE);
        codeMessages.put(-212000, R.string.EE_AS_DELETE_SHORT_VIDEO_CODE);
        codeMessages.put(-212100, R.string.EE_AS_SELECT_AUTHCODE_CDOE);
        codeMessages.put(-212104, R.string.EE_AS_SELECT_AUTHCODE_CDOE1);
        codeMessages.put(-212200, R.string.EE_AS_GET_USER_PHOTOS_LIST_CODE);
        codeMessages.put(-212300, R.string.EE_AS_CREATE_USER_PHOTOS_CODE);
        codeMessages.put(-212400, R.string.EE_AS_UPLOAD_PHOTO_CODE);
        codeMessages.put(-212402, R.string.EE_AS_UPLOAD_PHOTO_CODE1);
        codeMessages.put(-212500, R.string.EE_AS_EDIT_PHOTO_INFO_CODE);
        codeMessages.put(-212600, R.string.EE_AS_GET_PHOTO_LIST_CODE);
        codeMessages.put(-212700, R.string.EE_AS_DELETE_PHOTO_CODE);
        codeMessages.put(-212800, R.string.EE_AS_DELETE_PHOTOS_CODE);
        codeMessages.put(-212900, R.string.EE_AS_CHECK_PWD_STRENGTH_CODE);
        codeMessages.put(-212902, R.string.EE_AS_CHECK_PWD_STRENGTH_CODE1);
        codeMessages.put(-212903, R.string.EE_AS_CHECK_PWD_STRENGTH_CODE2);
        codeMessages.put(-212910, R.string.EE_AS_CHECK_PWD_STRENGTH_CODE3);
        // -213000 and -213001 carry EE_HTTP_ names amid the EE_AS_ groups; the lookup treats them
        // like any other key.
        codeMessages.put(-213000, R.string.EE_HTTP_PWBYEMAIL_UNFINDNAME);
        codeMessages.put(-213001, R.string.EE_HTTP_PWBYEMAIL_FAILURE);
        codeMessages.put(-213100, R.string.EE_AS_SEND_EMAIL_CODE);
        codeMessages.put(-213102, R.string.EE_AS_SEND_EMAIL_CODE1);
        codeMessages.put(-213103, R.string.EE_AS_SEND_EMAIL_CODE2);
        codeMessages.put(-213108, R.string.EE_AS_SEND_EMAIL_CODE3);
        codeMessages.put(-213110, R.string.EE_AS_SEND_EMAIL_CODE4);
        codeMessages.put(-213200, R.string.EE_AS_REGISTE_BY_EMAIL_CODE);
        codeMessages.put(-213202, R.string.EE_AS_REGISTE_BY_EMAIL_CODE1);
        codeMessages.put(-213203, R.string.EE_AS_REGISTE_BY_EMAIL_CODE2);
        codeMessages.put(-213206, R.string.EE_AS_REGISTE_BY_EMAIL_CODE3);
        codeMessages.put(-213207, R.string.EE_AS_REGISTE_BY_EMAIL_CODE4);
        codeMessages.put(-213208, R.string.EE_AS_REGISTE_BY_EMAIL_CODE5);
        codeMessages.put(-213210, R.string.EE_AS_REGISTE_BY_EMAIL_CODE6);
        codeMessages.put(-213300, R.string.EE_AS_SEND_EMAIL_FOR_CODE);
        codeMessages.put(-213302, R.string.EE_AS_SEND_EMAIL_FOR_CODE1);
        codeMessages.put(-213303, R.string.EE_AS_SEND_EMAIL_FOR_CODE3);
        codeMessages.put(-213310, R.string.EE_AS_SEND_EMAIL_FOR_CODE4);
        codeMessages.put(-213314, R.string.EE_AS_SEND_EMAIL_FOR_CODE5);
        codeMessages.put(-213316, R.string.EE_AS_SEND_EMAIL_FOR_CODE6);
        codeMessages.put(-213400, R.string.EE_AS_CHECK_CODE_FOR_EMAIL);
        codeMessages.put(-213402, R.string.EE_AS_CHECK_CODE_FOR_EMAIL1);
        codeMessages.put(-213403, R.string.EE_AS_CHECK_CODE_FOR_EMAIL2);
        codeMessages.put(-213407, R.string.EE_AS_CHECK_CODE_FOR_EMAIL3);
        codeMessages.put(-213414, R.string.EE_AS_CHECK_CODE_FOR_EMAIL4);
        codeMessages.put(-213500, R.string.EE_AS_RESET_PWD_BY_EMAIL);
        codeMessages.put(-213502, R.string.EE_AS_RESET_PWD_BY_EMAIL1);
        codeMessages.put(-213503, R.string.EE_AS_RESET_PWD_BY_EMAIL2);
        codeMessages.put(-213513, R.string.EE_AS_RESET_PWD_BY_EMAIL3);
        codeMessages.put(-213514, R.string.EE_AS_RESET_PWD_BY_EMAIL4);
        // -213600 to -213612 use EE_CLOUD_ names and skip -213609. -213620, -213621 and -213630
        // continue the same -2136xx block, so -213609 and -213613 both fall to the unknown string.
        codeMessages.put(-213600, R.string.EE_CLOUD_DEV_MAC_BACKLIST);
        codeMessages.put(-213601, R.string.EE_CLOUD_DEV_MAC_EXSIT);
        codeMessages.put(-213602, R.string.EE_CLOUD_DEV_MAC_EMPTY);
        codeMessages.put(-213603, R.string.EE_CLOUD_DEV_MAC_INVALID);
        codeMessages.put(-213604, R.string.EE_CLOUD_DEV_MAC_UNREDLIST);
        codeMessages.put(-213605, R.string.EE_CLOUD_DEV_NAME_EMPTY);
        codeMessages.put(-213606, R.string.EE_CLOUD_DEV_USERNAME_INVALID);
        codeMessages.put(-213607, R.string.EE_CLOUD_DEV_PASSWORD_INVALID);
        codeMessages.put(-213608, R.string.EE_CLOUD_DEV_NAME_INVALID);
        codeMessages.put(-213610, R.string.EE_CLOUD_PARAM_INVALID);
        codeMessages.put(-213611, R.string.EE_CLOUD_USERNAME_NOTEXIST);
        codeMessages.put(-213612, R.string.EE_CLOUD_CHANGEDEVINFO);
        codeMessages.put(-213620, R.string.EE_CLOUD_SERVICE_ACTIVATE);
        codeMessages.put(-213621, R.string.EE_CLOUD_SERVICE_UNAVAILABLE);
        codeMessages.put(-213630, R.string.EE_CLOUD_AUTHENTICATION_FAILURE);
        codeMessages.put(-213700, R.string.EE_AS_CHECK_USER_REGISTE_CODE);
        codeMessages.put(-213702, R.string.EE_AS_CHECK_USER_REGISTE_CODE1);
        codeMessages.put(-213703, R.string.EE_AS_CHECK_USER_REGISTE_CODE2);
        codeMessages.put(-213706, R.string.EE_AS_CHECK_USER_REGISTE_CODE3);
        // -213800 to -213805 are six consecutive keys. No -2139xx or -2140xx keys are put, so the
        // next entry above this block is -214100.
        codeMessages.put(-213800, R.string.EE_CLOUD_UPGRADE_UPDATE);
        codeMessages.put(-213801, R.string.EE_CLOUD_UPGRADE_LASTEST);
        codeMessages.put(-213802, R.string.EE_CLOUD_UPGRADE_INVALIDREQ);
        codeMessages.put(-213803, R.string.EE_CLOUD_UPGRADE_UNFINDRES);
        codeMessages.put(-213804, R.string.EE_CLOUD_UPGRADE_SERVER);
        codeMessages.put(-213805, R.string.EE_CLOUD_UPGRADE_SERVER_UNAVAIL);
        codeMessages.put(-214100, R.string.EE_AS_SYS_LOGOUT_CODE);
        codeMessages.put(-214102, R.string.EE_AS_SYS_LOGOUT_CODE1);
        codeMessages.put(-214103, R.string.EE_AS_SYS_LOGOUT_CODE2);
        codeMessages.put(-214200, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_CODE);
        codeMessages.put(-214202, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_CODE1);
        codeMessages.put(-214203, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_CODE2);
        codeMessages.put(-214206, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_CODE3);
        codeMessages.put(-214210, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_CODE4);
        codeMessages.put(-214300, R.string.EE_AS_SYS_GET_USER_INFO_CODE);
        codeMessages.put(-214302, R.string.EE_AS_SYS_GET_USER_INFO_CODE1);
        codeMessages.put(-214303, R.string.EE_AS_SYS_GET_USER_INFO_CODE2);
        codeMessages.put(-214306, R.string.EE_AS_SYS_GET_USER_INFO_CODE3);
        codeMessages.put(-214310, R.string.EE_AS_SYS_GET_USER_INFO_CODE4);
        codeMessages.put(-214313, R.string.EE_AS_SYS_GET_USER_INFO_CODE5);
        codeMessages.put(-214400, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE);
        codeMessages.put(-214402, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE1);
        codeMessages.put(-214403, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE2);
        codeMessages.put(-214404, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE3);
        codeMessages.put(-214405, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE4);
        codeMessages.put(-214406, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE5);
        codeMessages.put(-214410, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE6);
        codeMessages.put(-214413, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE7);
        codeMessages.put(-214417, R.string.EE_AS_SYS_SEND_BINDING_PHONE_CODE8);
        codeMessages.put(-214500, R.string.EE_AS_SYS_BINDING_PHONE_CODE);
        codeMessages.put(-214502, R.string.EE_AS_SYS_BINDING_PHONE_CODE1);
        codeMessages.put(-214503, R.string.EE_AS_SYS_BINDING_PHONE_CODE2);
        codeMessages.put(-214504, R.string.EE_AS_SYS_BINDING_PHONE_CODE3);
        codeMessages.put(-214506, R.string.EE_AS_SYS_BINDING_PHONE_CODE4);
        codeMessages.put(-214507, R.string.EE_AS_SYS_BINDING_PHONE_CODE5);
        codeMessages.put(-214510, R.string.EE_AS_SYS_BINDING_PHONE_CODE6);
        codeMessages.put(-214513, R.string.EE_AS_SYS_BINDING_PHONE_CODE7);
        // The -2148xx, -2149xx and -2150xx groups use the same offsets as earlier groups, paired
        // with _EXTEND_ names. -214802 to -214810 use offsets 02, 03, 04, 06, 07 and 10, exactly
        // like -210102 to -210110. -2149xx matches -2132xx, and -2150xx matches -2142xx.
        codeMessages.put(-214802, R.string.EE_AS_REGISTER_EXTEND_CODE0);
        codeMessages.put(-214803, R.string.EE_AS_REGISTER_EXTEND_CODE1);
        codeMessages.put(-214804, R.string.EE_AS_REGISTER_EXTEND_CODE2);
        codeMessages.put(-214806, R.string.EE_AS_REGISTER_EXTEND_CODE3);
        codeMessages.put(-214807, R.string.EE_AS_REGISTER_EXTEND_CODE4);
        codeMessages.put(-214810, R.string.EE_AS_REGISTER_EXTEND_CODE5);
        codeMessages.put(-214900, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE);
        codeMessages.put(-214902, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE1);
        codeMessages.put(-214903, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE2);
        codeMessages.put(-214906, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE3);
        codeMessages.put(-214907, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE4);
        codeMessages.put(-214908, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE5);
        codeMessages.put(-214910, R.string.EE_AS_REGISTE_BY_EMAIL_EXTEND_CODE6);
        codeMessages.put(-215000, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_EXTEND_CODE);
        codeMessages.put(-215002, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_EXTEND_CODE1);
        codeMessages.put(-215003, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_EXTEND_CODE2);
        codeMessages.put(-215006, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_EXTEND_CODE3);
        codeMessages.put(-215010, R.string.EE_AS_SYS_NO_VALIDATED_REGISTER_EXTEND_CODE4);

        // The -604xxx keys use EE_ACCOUNT_ names. -604010 through -604027 run unbroken, then
        // -604028 is skipped, so describeError(-604028) returns "Unknown Error [-604028]".
        codeMessages.put(-604000, R.string.EE_ACCOUNT_HTTP_USERNAME_PWD_ERROR);
        codeMessages.put(-604010, R.string.EE_ACCOUNT_VERIFICATION_CODE_ERROR);
        codeMessages.put(-604011, R.string.EE_ACCOUNT_PASSWORD_NOT_SAME);
        codeMessages.put(-604012, R.string.EE_ACCOUNT_USERNAME_HAS_BEEN_REGISTERED);
        codeMessages.put(-604013, R.string.EE_ACCOUNT_USERNAME_IS_EMPTY);
        codeMessages.put(-604014, R.string.EE_ACCOUNT_PASSWORD_IS_EMPTY);
        codeMessages.put(-604015, R.string.EE_ACCOUNT_COMFIRMPWD_IS_EMPTY);
        codeMessages.put(-604016, R.string.EE_ACCOUNT_PHONE_IS_EMPTY);
        codeMessages.put(-604017, R.string.EE_ACCOUNT_USERNAME_FORMAT_NOT_CORRECT);
        codeMessages.put(-604018, R.string.EE_ACCOUNT_PASSWORD_FORMAT_NOT_CORRECT);
        codeMessages.put(-604019, R.string.EE_ACCOUNT_COMFIRMPWD_FORMAT_NOT_CORRECT);
        codeMessages.put(-604020, R.string.EE_ACCOUNT_PHONE_FORMAT_NOT_CORRECT);
        codeMessages.put(-604021, R.string.EE_ACCOUNT_PHONE_IS_EXIST);
        codeMessages.put(-604022, R.string.EE_ACCOUNT_PHONE_NOT_EXSIT);
        codeMessages.put(-604023, R.string.EE_ACCOUNT_EMAIL_IS_EXIST);
        codeMessages.put(-604024, R.string.EE_ACCOUNT_EMAIL_NOT_EXIST);
        codeMessages.put(-604025, R.string.EE_ACCOUNT_USER_NOT_EXSIT);
        codeMessages.put(-604026, R.string.EE_ACCOUNT_OLD_PASSWORD_ERROR);
        codeMessages.put(-604027, R.string.EE_ACCOUNT_MODIFY_PASSWORD_ERROR);
        codeMessages.put(-604029, R.string.EE_ACCOUNT_USERID_IS_EMPTY);
        codeMessages.put(-604030, R.string.EE_ACCOUNT_VERIFICATION_CODE_IS_EMPTY);
        codeMessages.put(-604031, R.string.EE_ACCOUNT_EMAIL_IS_EMPTY);
        codeMessages.put(-604032, R.string.EE_ACCOUNT_EMAIL_FORMATE_NOT_CORRECT);
        // -604100, -604101 and -604103 skip -604102; after them come -604300 and the run -604400
        // to -604404.
        codeMessages.put(-604100, R.string.EE_ACCOUNT_DEVICE_ILLEGAL_NOT_ADD);
        codeMessages.put(-604101, R.string.EE_ACCOUNT_DEVICE_ALREADY_EXSIT);
        codeMessages.put(-604103, R.string.EE_ACCOUNT_DEVICE_CHANGE_IFNO_FAIL);
        codeMessages.put(-604300, R.string.EE_ACCOUNT_SEND_CODE_FAIL);
        codeMessages.put(-604400, R.string.EE_ACCOUNT_MESSAGE_INTERFACE_CHECK_ERROR);
        codeMessages.put(-604401, R.string.EE_ACCOUNT_MESSAGE_INTERFACE_PARM_ERROR);
        codeMessages.put(-604402, R.string.EE_ACCOUNT_MESSAGE_TIME_MORE_THAN_THREE);
        codeMessages.put(-604403, R.string.EE_ACCOUNT_MESSAGE_SEND_ERROR);
        codeMessages.put(-604404, R.string.EE_ACCOUNT_MESSAGE_SEND_OFTEN);

        // -600900 lies outside the run -605001 to -605005 that follows it; each of these is still
        // an exact, independent key.
        codeMessages.put(-600900, R.string.EE_ACCOUNT_HTTP_SERVER_ERROR);
        codeMessages.put(-605001, R.string.EE_ACCOUNT_CERTIFICATE_NOT_EXIST);
        codeMessages.put(-605002, R.string.EE_ACCOUNT_HTTP_HEADER_ERROR);
        codeMessages.put(-605003, R.string.EE_ACCOUNT_CERTIFICATE_FAILURE);
        codeMessages.put(-605004, R.string.EE_ACCOUNT_ENCRYPT_CHECK_FAILURE);
        // Puts added after this one still run inside the static block. Entries put from elsewhere
        // after initialization also reach describeError, because it reads the live map.
        codeMessages.put(-605005, R.string.EE_ACCOUNT_PARMA_ABNORMAL);
    }

    /**
     * Takes a boxed Integer, so an int argument is autoboxed. HashMap.get accepts null and finds
     * no entry unless a null key was put, so a null argument returns "Unknown Error [null]".
     */
    public static String describeError(Integer errorCode) {
        // The cast holds only while every value put into the map is an Integer. Any other value
        // type stored under a matching key would throw ClassCastException here. A code with an
        // entry gives its message; one with no entry, and any positive code, the unknown error.
        Integer code = (Integer) codeMessages.get(errorCode);
        // getString unboxes the resource id and returns the application's localized text for it,
        // e.g. -11301 gives the EE_DVR_PASSWORD_NOT_VALID text. This path needs
        // MainApplication.instance to be non-null, or it throws NullPointerException; the miss
        // path below never touches it.
        if (code != null) return MainApplication.instance.getString(code);
        // The code is concatenated as given, so -99992, which has no entry, gives "Unknown Error
        // [-99992]". This text is fixed English and is not read from resources.
        return "Unknown Error [" + errorCode + "]";
    }
}
