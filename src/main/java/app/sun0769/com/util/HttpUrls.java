/*
 * Gathers server endpoints as string constants, each built by appending a path to RemoteSERVER and
 * grouped loosely by path prefix: other, home, news, video, user, friends, house, government,
 * convenience, exposure and broadcast. Callers such as FeedbackActivity pass a constant straight
 * to an HTTP task as its URL. Each value is a constant expression made of static final strings, so
 * the compiler inlines it into every calling class, and changing one means rebuilding those
 * callers too.
 */
package app.sun0769.com.util;

public class HttpUrls {
    /**
     * Every constant below starts with this base, so changing it moves the whole set to another
     * server or context path at once.
     */
    public final static String RemoteSERVER = "http://app.hotline.example:8080/appsrv";

    /** 版本更新 */
    public static final String version = RemoteSERVER + "/other/version";
    /** 获取地区 */
    public static final String getcity = RemoteSERVER + "/other/getcity";
    /** 获取省市 */
    public static final String getprovince = RemoteSERVER + "/other/getprovince";
    /** 天气预报 */
    public static final String weather = RemoteSERVER + "/home/weather";
    /** 新闻列表 */
    public static final String newslist = RemoteSERVER + "/news/newslist";
    /** 新闻评论列表 */
    public static final String newscommentlist = RemoteSERVER + "/news/newscommentlist";
    /** 新闻评论 */
    public static final String newscomment = RemoteSERVER + "/news/newscomment";
    /** 直播信息 */
    public static final String liveinfo = RemoteSERVER + "/video/liveinfo";
    /** 推荐 */
    public static final String recommendVideo = RemoteSERVER + "/video/recommendVideo";
    /** 单个新闻内容 */
    public static final String twnewssdetail = RemoteSERVER + "/news/twnewssdetail";

    /**
     * Photo and log lists under /home; the friends area has its own getphotolist and postlog
     * endpoints further down.
     */
    public static final String photolist = RemoteSERVER + "/home/photolist";
    public static final String loglist = RemoteSERVER + "/home/loglist";

    /** 详情视频评论 */
    public static final String submitComment = RemoteSERVER + "/video/submitComment";
    /** 详情视频评论列表 */
    public static final String commentlist = RemoteSERVER + "/video/commentlist";
    /** 视频评论 */
    public static final String videoEvaluate = RemoteSERVER + "/video/evaluate";
    /** 视频列表 */
    public static final String channelvideolist = RemoteSERVER + "/video/recommendList";
    /** 视频搜索 */
    public static final String videoSearch = RemoteSERVER + "/video/search";
    /**
     * The video main screen, charts, top recommendations and per-program videos, all under /video
     * like the commented video entries above.
     */
    public static final String videoMain = RemoteSERVER + "/video/main";
    public static final String chartsvideolist = RemoteSERVER + "/video/charts";
    public static final String toprecommend = RemoteSERVER + "/video/toprecommend";
    public static final String programavideo = RemoteSERVER + "/video/programavideo";

    /** 视频列表 */
    public static final String newsvideo = RemoteSERVER + "/news/newsvideo";

    /** 获取推荐视频 */
    public static final String newnewsvideo = RemoteSERVER + "/news/newnewsvideo";

    /** 新闻搜索 */
    public static final String NEWSSEARCH = RemoteSERVER + "//news/newssearch";

    /** 注册 */
    public static final String REG_USER = RemoteSERVER + "/user/reguser";
    /** 登录 */
    public static final String LOGIN_USER = RemoteSERVER + "/user/checklogin";
    /** 获取验证码 */
    public static final String validateCode = RemoteSERVER + "/user/validateCode";
    /**
     * Password change sits under /user, next to registration, login and verification code.
     */
    public static final String editpassword = RemoteSERVER + "/user/editpassword";
    /** 获取个人信息 */
    public static final String userinfo = RemoteSERVER + "/user/userinfo";



    /**
     * Blacklist add, list and delete are three separate /friends paths rather than one endpoint
     * with a mode.
     */
    public static final String addblacklist = RemoteSERVER + "/friends/addblacklist";
    /**
     * Home advertisement list; GET_ADVERTIS below points at a different path, /home/advertis.
     */
    public static final String advertisement = RemoteSERVER + "/home/advertisement";

    public static final String blacklist = RemoteSERVER + "/friends/blacklist";
    public static final String checkuser = RemoteSERVER + "/user/checkuser";

    public static final String delblacklist = RemoteSERVER + "/friends/delblacklist";
    /**
     * Deletes a friends log entry, while postlog below publishes one.
     */
    public static final String dellog = RemoteSERVER + "/friends/dellog";

    /**
     * Used by FeedbackActivity as the URL for task 2000, posted with the type, mail, context, tel
     * and username fields.
     */
    public static final String feedback = RemoteSERVER + "/other/feedback";
    /**
     * Friend search; news and video searches have their own paths.
     */
    public static final String friendsSearch = RemoteSERVER + "/friends/search";

    /**
     * Reads user answers in the government area; governmentUseranswer below uses a different path,
     * /government/useranswer.
     */
    public static final String getuseranswer =
            RemoteSERVER + "/government/getuseranswer";

    /**
     * Logo URL lookup under /user.
     */
    public static final String getlogourl =
            RemoteSERVER + "/user/getlogourl";

    /**
     * The house errand group: errand list, errand tracking and opinion, plus house comments.
     */
    public static final String HOUSE_ERRAND = RemoteSERVER + "/house/errand";
    public static final String HOUSE_ERRANDTRACK = RemoteSERVER
            + "/house/errandtrack";
    public static final String HOUSE_OPINION = RemoteSERVER + "/house/opinion";
    public static final String houserComment = RemoteSERVER + "/house/comment";


    public static final String infosave = RemoteSERVER + "/friends/infosave";
    /**
     * Interview info under /government; the interview list and interview detail have separate
     * constants below.
     */
    public static final String interviewinfo = RemoteSERVER + "/government/interviewinfo";

    /**
     * The name does not follow the path: this constant serves /model/getappModel.
     */
    public static final String leftmenu = RemoteSERVER + "/model/getappModel";

    public static final String loginmsg = RemoteSERVER + "/home/loginmsg";

    /**
     * Media type list under /video.
     */
    public static final String mediatypelist = RemoteSERVER + "/video/mediatypelist";
    // 二手房
    public static final String oldhouseList = RemoteSERVER + "/house/oldhouseList";
    /**
     * Photo save in the friends area, alongside infosave above.
     */
    public static final String photosave =  RemoteSERVER + "/friends/photosave";

    public static final String postlog = RemoteSERVER + "/friends/postlog";

    /**
     * Program info under /video, which differs from programinfo below, whose path sits under
     * /broadcast.
     */
    public static final String PROGRAMAINFO = RemoteSERVER + "/video/programainfo";

    /**
     * Searches for new and old houses are two separate paths under /house.
     */
    public static final String searchnewhouse =RemoteSERVER + "/house/searchnewhouse";
    public static final String searcholdhouse =RemoteSERVER + "/house/searcholdhouse";

    /**
     * stardate and DATEDETAIL are both /friends paths, for starting a date and reading its detail.
     */
    public static final String stardate = RemoteSERVER + "/friends/stardate";
    public static final String DATEDETAIL = RemoteSERVER + "/friends/datedetail";

    /**
     * News catalog list.
     */
    public static final String cataloglist = RemoteSERVER + "/news/cataloglist";


    public static final String getphotolist = RemoteSERVER + "/friends/getphotolist";

    /**
     * The numbered suffixes of ConveUrl through ConveUrl5 carry no meaning of their own; only each
     * constant's path, from buspath to bussitedetail, tells them apart.
     */
    public static final String ConveUrl = RemoteSERVER + "/convenience/buspath";
    public static final String ConveUrl1 = RemoteSERVER + "/convenience/buspathdetail";
    public static final String ConveUrl2 = RemoteSERVER + "/convenience/buschange";
    public static final String ConveUrl3 = RemoteSERVER + "/convenience/buschangequery";
    public static final String ConveUrl4 = RemoteSERVER + "/convenience/bussite";
    public static final String ConveUrl5 = RemoteSERVER + "/convenience/bussitedetail";

    /**
     * Despite the Conve prefix, this list sits under /hotline rather than /convenience.
     */
    public static final String ConveUrlindex = RemoteSERVER + "/hotline/list";

    /**
     * Hot search keywords for news.
     */
    public static final String GETHOTKEYWORDS = RemoteSERVER + "/news/gethotkeywords";
    /**
     * Holds only the base plus a slash, so a caller gets the server root itself.
     */
    public static final String GETXIANGYIN = RemoteSERVER + "/";
    /**
     * ConvernienceTravel and the three ConveUrlgq constants are further /convenience paths; the gq
     * ones end in demand, demandInfo and demandmore.
     */
    public static final String ConvernienceTravel = RemoteSERVER + "/convenience/travel";
    public static final String ConveUrlgq1 = RemoteSERVER + "/convenience/demand";
    public static final String ConveUrlgq2 = RemoteSERVER + "/convenience/demandInfo";
    public static final String ConveUrlgq3 = RemoteSERVER + "/convenience/demandmore";
    public static final String Discloseexposure = RemoteSERVER + "/exposure/typelist";// 曝光首页分类列表
    public static final String DiscloseIndex = RemoteSERVER + "/exposure/index"; // 首页展示
    public static final String DiscloseIndexview = RemoteSERVER + "/exposure/detail";// 首页曝光详情
    public static final String DiscloseCommentList = RemoteSERVER + "/exposure/commentlist";// 曝光评论列表

    public static final String DiscloseSelect = RemoteSERVER + "/exposure/search"; // 首页曝光投诉查询
    public static final String DiscloseComment = RemoteSERVER + "/exposure/comment"; // 首页曝光评论
    public static final String DiscloseSubmit = RemoteSERVER + "/exposure/submit"; // 首页曝光投诉提交
    /**
     * Nearby query, the last of the /exposure group.
     */
    public static final String DiscloseNearby = RemoteSERVER + "/exposure/nearby";
    /**
     * areaGrab endpoint in the friends area.
     */
    public static final String AREAGRAB = RemoteSERVER + "/friends/areaGrab";
    // 修改手机号
    public static final String editMobile = RemoteSERVER + "/user/editMobile";
    // 广告图
    public static final String GET_ADVERTIS = RemoteSERVER + "/home/advertis";
    /**
     * Member info and the outgoing friend request; the request list and the reply to a request
     * follow.
     */
    public static final String MEMBERINFO = RemoteSERVER + "/friends/memberinfo";
    public static final String ADD_F_USER = RemoteSERVER + "/friends/askbefriend";
    // 好友申请列表
    public static final String ASK_F_USER = RemoteSERVER + "/friends/chkasklist";
    // 请求好友
    public static final String ASK_APPLY_USER = RemoteSERVER + "/friends/applyask";
    /** 与好友聊天 */
    public static final String userchatroom = RemoteSERVER + "/friends/userchatroom";
    /**
     * Creates a chat room; userchatroom above opens one with a friend, and sendchatroommessage
     * below posts into it.
     */
    public static final String createchatroom = RemoteSERVER + "/friends/createchatroom";
    /** 发送消息 */
    public static final String sendchatroommessage = RemoteSERVER + "/friends/sendchatroommessage";
    /** 发送广播 */
    public static final String broadcastmsg = RemoteSERVER + "/broadcast/broadcastmsg";
    /**
     * The local, hot and last user lists are three separate /friends paths.
     */
    public static final String LOCALUSERLIST = RemoteSERVER + "/friends/localuserlist";
    /* 获取聊天信息 */
    public static final String getchatroommessage = RemoteSERVER + "/friends/getchatroommessage2";
    public static final String HOTUSERLIST = RemoteSERVER + "/friends/hotuserlist";
    // 获取好友信息
    public static final String GET_F_LIST = RemoteSERVER + "/friends/memberlist";
    public static final String LASTUSERLIST = RemoteSERVER + "/friends/lastuserlist";

    public static final String callsms = RemoteSERVER + "/user/callsms";
    // 好友状态信息
    public static final String CHK_F_MSG = RemoteSERVER + "/friends/chkfriendmsg2";
    /**
     * MYFRIENDLIST and MY_F_USER hold the same path, so both names reach one endpoint.
     */
    public static final String MYFRIENDLIST = RemoteSERVER + "/friends/myfriendlist";
    public static final String MY_F_USER = RemoteSERVER + "/friends/myfriendlist";
    // 好友约会区
    public static final String FRIENDSMYDATE = RemoteSERVER + "/friends/mydate";
    /**
     * Responded dates, paired with FRIENDSMYDATE above.
     */
    public static final String RESPONSEDDATE = RemoteSERVER + "/friends/responseddate";
    // 好友-发现地方
    public static final String LOCALDATESEARCH = RemoteSERVER + "/friends/localdatesearch";
    /**
     * Message send under /friends.
     */
    public static final String SEND_MSG = RemoteSERVER + "/friends/sendmsg";

    /**
     * House detail set: used house detail, its images, new house detail, new house list and errand
     * detail.
     */
    public static final String useddetail = RemoteSERVER + "/house/useddetail";
    public static final String houseimages = RemoteSERVER + "/house/houseimages";
    public static final String newdetail = RemoteSERVER + "/house/newdetail";
    public static final String newshouses = RemoteSERVER + "/house/newshouses";
    public static final String erranddetail = RemoteSERVER + "/house/erranddetail";
    public static final String getsudoku=RemoteSERVER+"/home/getsudoku";
    /**
     * This path is the same as governmentRuseDetail below, so either name reaches the same
     * endpoint.
     */
    public static final String bbsdetail= RemoteSERVER+"/government/ruseDetail";

    /**
     * Government bbs list, the list that bbsdetail above reads one entry from.
     */
    public static final String governmentGetbbslist=RemoteSERVER+"/government/getbbslist";
    /** 问政-按部门查信箱 */
    public static final String   governmentShowdepartmentquestion=RemoteSERVER+"/government/showdepartmentquestion";
    /** 问政-信箱查询 */
    public static final String   governmentQuestionsearch=RemoteSERVER+"/government/questionsearch";

    /**
     * Government ruse list; its detail shares its path with bbsdetail.
     */
    public static final String   governmentRuse=RemoteSERVER+"/government/ruse";
    public static final String   governmentRuseDetail=RemoteSERVER+"/government/ruseDetail";

    public  static  final  String  governmentDepartment= RemoteSERVER +"/government/getdepartment";//问政-党政机构
    public  static  final  String  governmentDepartmentdetail= RemoteSERVER +"/government/getdepartmentdetail";//问政-详情

    /** 镇街列表*/
    public final static  String gettownList=RemoteSERVER +"/government/gettownList";
    /** 提交问政 */
    public final static String governmentAddquestion=RemoteSERVER +"/government/addquestion";

    /** 问政-话题访谈列表*/
    public static  final  String   governmentInterviewList= RemoteSERVER+"/government/interviewList";
    /** 问政-话题访谈详情*/
    public  static  final  String governmentInterviewdetail=RemoteSERVER +"/government/interviewdetail";
    /** 问政-问答列表 */
    public static final String   governmentQuestionList=RemoteSERVER+"/government/questionList";
    /** 发布-咨询提交"*/
    public static final String  governmentUseranswer=RemoteSERVER+"/government/useranswer";


    //广播
    // 获取广播列表
    public final static String broadcastList = RemoteSERVER
            + "/broadcast/list";
    //根据日期获取当天节目
    public final static String broadcastProgramlist = RemoteSERVER
            + "/broadcast/programlist";
    //获取当前节目信息
    public final static String programinfo = RemoteSERVER
            + "/broadcast/programinfo";
    //添加节目留言  获取节目留言
    public final static String addCompereMessage = RemoteSERVER
            + "/broadcast/addCompereMessage";
    //主播列表
    public final static String getCompereList = RemoteSERVER
            + "/broadcast/getCompereList";
    //获取主播信息
    public final static String getCompereInfo = RemoteSERVER
            + "/broadcast/getCompereInfo";
    //根据日期查询当天节目列表
    public final static String todayprogram = RemoteSERVER
            + "/broadcast/todayprogram";
}
