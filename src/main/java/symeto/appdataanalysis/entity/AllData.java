/*
 * Holds one event record as plain fields that SqlImpl maps by reflection onto a table named
 * AllData. insert writes each non-static int or String field except id into a column of the same
 * name. searchAllData creates objects through the implicit no-argument constructor and sets every
 * field, id included, straight from those columns, bypassing the setters. Getters and setters only
 * read and assign their fields, with no checks or conversion, so whatever is set here, null
 * included, is what the row stores.
 */
package symeto.appdataanalysis.entity;

/**
 * One recorded analytics event, stored as a row by SqlImpl. type says which event it is (see
 * PassParameter); id is the row id the database gives it. The other fields are the values the
 * events record.
 */
public class AllData {
	/**
	 * No setter exists: insert leaves this field out so SQLite's autoincrement picks the value,
	 * and searchAllData writes it back by reflection. An object built in code therefore reads 0
	 * here until it is loaded again from the table, and that loaded value is the one to pass to
	 * deleteById.
	 */
	private int id;
	/**
	 * Kept in an integer column, while every other field is a String and goes to a text column.
	 * Left unset it is 0, Java's default for int, and is stored as 0, since an int field never
	 * yields null in insert.
	 */
	private int type;
	/**
	 * Each String field becomes a text column named with the field's exact spelling, so renaming,
	 * adding or removing a field changes the columns insert and searchAllData use. The table is
	 * made with "create table if not exists", so a table already in the database keeps the columns
	 * it was first made with.
	 */
	private String addGoodsId;
	/**
	 * Declared as String, so SqlImpl gives it a text column: a value like "03" is stored and read
	 * back as "03", with no parsing or check on the way.
	 */
	private String addGoodsNum;
	private String addGoodsPrice;
	private String addTime;
	private String addUserName;
	private String addorderOrderATotal;
	private String addorderOrderId;
	private String addorderOrderNum;
	private String addorderOrderOffer;
	private String addorderOrderTax;
	private String addorderPayMethod;
	private String addorderTime;
	private String addorderUserName;
	private String checkoutCarTime;
	private String closeAppTime;
	private String delOrderId;
	private String delOrderTime;
	private String delcarGoodsId;
	private String delcarItemGoodsId;
	private String delcarItemOrderId;
	private String delcarItemTime;
	private String delcarTime;
	private String delorDerpayOrderId;
	private String delorDerpayTime;
	private String emptyCartTime;
	private String error;
	private String errorStartTime;
	private String orderComplateOrderId;
	private String orderComplateTime;
	private String orderItemGoodsId;
	private String orderItemGoodsNum;
	private String orderItemGoodsOffer;
	private String orderItemGoodsPrice;
	private String orderItemOrderId;
	private String orderItemTime;
	private String orderPayMethod;
	private String orderPayOrderId;
	private String orderPayTime;
	private String pageEndTime;
	private String pageEntryActivityname;
	private String pageEntryName;
	private String pageLeaveActivityName;
	private String pageLeaveName;
	private String pageStartTime;
	private String startAppIPAddress;
	private String startAppNetType;
	private String startAppTime;
	private String sustainEndTime;
	/**
	 * The column takes this spelling as written; SQL written by hand against the table has to use
	 * it, since SqlImpl builds column names only from field names.
	 */
	private String sustainEntryActiityName;
	private String sustainEntryPageName;
	private String sustainLeaveActivtiyName;
	private String sustainLeavePageName;
	private String sustainStartTime;
	private String touchActivityName;
	private String touchPageName;
	private String touchTime;
	private String userName;
	private String viewGoodsBrand;
	private String viewGoodsCate;
	private String viewGoodsCode;
	private String viewGoodsId;
	private String viewGoodsName;
	private String viewGoodsSubcate;
	private String viewGoodsThreecate;
	private String viewReferfer;
	private String viewTime;
	/**
	 * Class.getDeclaredFields returns fields in no set order, so the column order of the created
	 * table, and the order in which insert fills its values, need not follow this listing. SqlImpl
	 * matches columns by name, so the order does not change what is stored.
	 */
	private String viewUserFlag;

	/**
	 * id has no setter; searchAllData sets it by reflection, and before that it holds int's
	 * default 0.
	 */
	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int with no check, and the value is written as given, so 0 from an unset field
	 * and 0 from setType(0) look the same in the table.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns null if the field was never set, or if it was loaded from a row whose column was
	 * null; insert stores a null field as SQL NULL rather than as the text "null".
	 */
	public String getAddGoodsId() {
		return addGoodsId;
	}

	/**
	 * Stores the reference as given; insert calls toString on it, which for a String returns the
	 * same text, so what is set here is exactly what the row holds.
	 */
	public void setAddGoodsId(String addGoodsId) {
		this.addGoodsId = addGoodsId;
	}

	public String getAddGoodsNum() {
		return addGoodsNum;
	}

	public void setAddGoodsNum(String addGoodsNum) {
		this.addGoodsNum = addGoodsNum;
	}

	public String getAddGoodsPrice() {
		return addGoodsPrice;
	}

	public void setAddGoodsPrice(String addGoodsPrice) {
		this.addGoodsPrice = addGoodsPrice;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddUserName() {
		return addUserName;
	}

	public void setAddUserName(String addUserName) {
		this.addUserName = addUserName;
	}

	public String getAddorderOrderATotal() {
		return addorderOrderATotal;
	}

	public void setAddorderOrderATotal(String addorderOrderATotal) {
		this.addorderOrderATotal = addorderOrderATotal;
	}

	public String getAddorderOrderId() {
		return addorderOrderId;
	}

	public void setAddorderOrderId(String addorderOrderId) {
		this.addorderOrderId = addorderOrderId;
	}

	public String getAddorderOrderNum() {
		return addorderOrderNum;
	}

	public void setAddorderOrderNum(String addorderOrderNum) {
		this.addorderOrderNum = addorderOrderNum;
	}

	public String getAddorderOrderOffer() {
		return addorderOrderOffer;
	}

	public void setAddorderOrderOffer(String addorderOrderOffer) {
		this.addorderOrderOffer = addorderOrderOffer;
	}

	public String getAddorderOrderTax() {
		return addorderOrderTax;
	}

	public void setAddorderOrderTax(String addorderOrderTax) {
		this.addorderOrderTax = addorderOrderTax;
	}

	public String getAddorderPayMethod() {
		return addorderPayMethod;
	}

	public void setAddorderPayMethod(String addorderPayMethod) {
		this.addorderPayMethod = addorderPayMethod;
	}

	public String getAddorderTime() {
		return addorderTime;
	}

	public void setAddorderTime(String addorderTime) {
		this.addorderTime = addorderTime;
	}

	public String getAddorderUserName() {
		return addorderUserName;
	}

	public void setAddorderUserName(String addorderUserName) {
		this.addorderUserName = addorderUserName;
	}

	public String getCheckoutCarTime() {
		return checkoutCarTime;
	}

	public void setCheckoutCarTime(String checkoutCarTime) {
		this.checkoutCarTime = checkoutCarTime;
	}

	public String getCloseAppTime() {
		return closeAppTime;
	}

	public void setCloseAppTime(String closeAppTime) {
		this.closeAppTime = closeAppTime;
	}

	public String getDelOrderId() {
		return delOrderId;
	}

	public void setDelOrderId(String delOrderId) {
		this.delOrderId = delOrderId;
	}

	public String getDelOrderTime() {
		return delOrderTime;
	}

	public void setDelOrderTime(String delOrderTime) {
		this.delOrderTime = delOrderTime;
	}

	public String getDelcarGoodsId() {
		return delcarGoodsId;
	}

	public void setDelcarGoodsId(String delcarGoodsId) {
		this.delcarGoodsId = delcarGoodsId;
	}

	public String getDelcarItemGoodsId() {
		return delcarItemGoodsId;
	}

	public void setDelcarItemGoodsId(String delcarItemGoodsId) {
		this.delcarItemGoodsId = delcarItemGoodsId;
	}

	public String getDelcarItemOrderId() {
		return delcarItemOrderId;
	}

	public void setDelcarItemOrderId(String delcarItemOrderId) {
		this.delcarItemOrderId = delcarItemOrderId;
	}

	public String getDelcarItemTime() {
		return delcarItemTime;
	}

	public void setDelcarItemTime(String delcarItemTime) {
		this.delcarItemTime = delcarItemTime;
	}

	public String getDelcarTime() {
		return delcarTime;
	}

	public void setDelcarTime(String delcarTime) {
		this.delcarTime = delcarTime;
	}

	public String getDelorDerpayOrderId() {
		return delorDerpayOrderId;
	}

	public void setDelorDerpayOrderId(String delorDerpayOrderId) {
		this.delorDerpayOrderId = delorDerpayOrderId;
	}

	public String getDelorDerpayTime() {
		return delorDerpayTime;
	}

	public void setDelorDerpayTime(String delorDerpayTime) {
		this.delorDerpayTime = delorDerpayTime;
	}

	public String getEmptyCartTime() {
		return emptyCartTime;
	}

	public void setEmptyCartTime(String emptyCartTime) {
		this.emptyCartTime = emptyCartTime;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorStartTime() {
		return errorStartTime;
	}

	public void setErrorStartTime(String errorStartTime) {
		this.errorStartTime = errorStartTime;
	}

	public String getOrderComplateOrderId() {
		return orderComplateOrderId;
	}

	public void setOrderComplateOrderId(String orderComplateOrderId) {
		this.orderComplateOrderId = orderComplateOrderId;
	}

	/**
	 * Like every String getter here, it hands back the stored reference directly; String is
	 * immutable, so callers cannot change the field through it.
	 */
	public String getOrderComplateTime() {
		return orderComplateTime;
	}

	public void setOrderComplateTime(String orderComplateTime) {
		this.orderComplateTime = orderComplateTime;
	}

	public String getOrderItemGoodsId() {
		return orderItemGoodsId;
	}

	public void setOrderItemGoodsId(String orderItemGoodsId) {
		this.orderItemGoodsId = orderItemGoodsId;
	}

	public String getOrderItemGoodsNum() {
		return orderItemGoodsNum;
	}

	public void setOrderItemGoodsNum(String orderItemGoodsNum) {
		this.orderItemGoodsNum = orderItemGoodsNum;
	}

	public String getOrderItemGoodsOffer() {
		return orderItemGoodsOffer;
	}

	public void setOrderItemGoodsOffer(String orderItemGoodsOffer) {
		this.orderItemGoodsOffer = orderItemGoodsOffer;
	}

	public String getOrderItemGoodsPrice() {
		return orderItemGoodsPrice;
	}

	public void setOrderItemGoodsPrice(String orderItemGoodsPrice) {
		this.orderItemGoodsPrice = orderItemGoodsPrice;
	}

	public String getOrderItemOrderId() {
		return orderItemOrderId;
	}

	public void setOrderItemOrderId(String orderItemOrderId) {
		this.orderItemOrderId = orderItemOrderId;
	}

	public String getOrderItemTime() {
		return orderItemTime;
	}

	public void setOrderItemTime(String orderItemTime) {
		this.orderItemTime = orderItemTime;
	}

	public String getOrderPayMethod() {
		return orderPayMethod;
	}

	public void setOrderPayMethod(String orderPayMethod) {
		this.orderPayMethod = orderPayMethod;
	}

	public String getOrderPayOrderId() {
		return orderPayOrderId;
	}

	public void setOrderPayOrderId(String orderPayOrderId) {
		this.orderPayOrderId = orderPayOrderId;
	}

	public String getOrderPayTime() {
		return orderPayTime;
	}

	public void setOrderPayTime(String orderPayTime) {
		this.orderPayTime = orderPayTime;
	}

	public String getPageEndTime() {
		return pageEndTime;
	}

	public void setPageEndTime(String pageEndTime) {
		this.pageEndTime = pageEndTime;
	}

	public String getPageEntryActivityname() {
		return pageEntryActivityname;
	}

	public void setPageEntryActivityname(String pageEntryActivityname) {
		this.pageEntryActivityname = pageEntryActivityname;
	}

	public String getPageEntryName() {
		return pageEntryName;
	}

	public void setPageEntryName(String pageEntryName) {
		this.pageEntryName = pageEntryName;
	}

	public String getPageLeaveActivityName() {
		return pageLeaveActivityName;
	}

	public void setPageLeaveActivityName(String pageLeaveActivityName) {
		this.pageLeaveActivityName = pageLeaveActivityName;
	}

	public String getPageLeaveName() {
		return pageLeaveName;
	}

	public void setPageLeaveName(String pageLeaveName) {
		this.pageLeaveName = pageLeaveName;
	}

	public String getPageStartTime() {
		return pageStartTime;
	}

	public void setPageStartTime(String pageStartTime) {
		this.pageStartTime = pageStartTime;
	}

	public String getStartAppIPAddress() {
		return startAppIPAddress;
	}

	public void setStartAppIPAddress(String startAppIPAddress) {
		this.startAppIPAddress = startAppIPAddress;
	}

	public String getStartAppNetType() {
		return startAppNetType;
	}

	public void setStartAppNetType(String startAppNetType) {
		this.startAppNetType = startAppNetType;
	}

	public String getStartAppTime() {
		return startAppTime;
	}

	/**
	 * Setting a field changes only this object; a row already inserted keeps its old values, since
	 * SqlImpl offers only insert, searchAllData and deleteById, with no update.
	 */
	public void setStartAppTime(String startAppTime) {
		this.startAppTime = startAppTime;
	}

	public String getSustainEndTime() {
		return sustainEndTime;
	}

	public void setSustainEndTime(String sustainEndTime) {
		this.sustainEndTime = sustainEndTime;
	}

	public String getSustainEntryActiityName() {
		return sustainEntryActiityName;
	}

	public void setSustainEntryActiityName(String sustainEntryActiityName) {
		this.sustainEntryActiityName = sustainEntryActiityName;
	}

	public String getSustainEntryPageName() {
		return sustainEntryPageName;
	}

	public void setSustainEntryPageName(String sustainEntryPageName) {
		this.sustainEntryPageName = sustainEntryPageName;
	}

	public String getSustainLeaveActivtiyName() {
		return sustainLeaveActivtiyName;
	}

	public void setSustainLeaveActivtiyName(String sustainLeaveActivtiyName) {
		this.sustainLeaveActivtiyName = sustainLeaveActivtiyName;
	}

	public String getSustainLeavePageName() {
		return sustainLeavePageName;
	}

	public void setSustainLeavePageName(String sustainLeavePageName) {
		this.sustainLeavePageName = sustainLeavePageName;
	}

	public String getSustainStartTime() {
		return sustainStartTime;
	}

	public void setSustainStartTime(String sustainStartTime) {
		this.sustainStartTime = sustainStartTime;
	}

	public String getTouchActivityName() {
		return touchActivityName;
	}

	public void setTouchActivityName(String touchActivityName) {
		this.touchActivityName = touchActivityName;
	}

	public String getTouchPageName() {
		return touchPageName;
	}

	public void setTouchPageName(String touchPageName) {
		this.touchPageName = touchPageName;
	}

	public String getTouchTime() {
		return touchTime;
	}

	public void setTouchTime(String touchTime) {
		this.touchTime = touchTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getViewGoodsBrand() {
		return viewGoodsBrand;
	}

	public void setViewGoodsBrand(String viewGoodsBrand) {
		this.viewGoodsBrand = viewGoodsBrand;
	}

	public String getViewGoodsCate() {
		return viewGoodsCate;
	}

	public void setViewGoodsCate(String viewGoodsCate) {
		this.viewGoodsCate = viewGoodsCate;
	}

	public String getViewGoodsCode() {
		return viewGoodsCode;
	}

	public void setViewGoodsCode(String viewGoodsCode) {
		this.viewGoodsCode = viewGoodsCode;
	}

	/**
	 * Returns the text as stored; if a number was set as a String, no conversion back to a number
	 * happens here or in searchAllData.
	 */
	public String getViewGoodsId() {
		return viewGoodsId;
	}

	public void setViewGoodsId(String viewGoodsId) {
		this.viewGoodsId = viewGoodsId;
	}

	public String getViewGoodsName() {
		return viewGoodsName;
	}

	public void setViewGoodsName(String viewGoodsName) {
		this.viewGoodsName = viewGoodsName;
	}

	public String getViewGoodsSubcate() {
		return viewGoodsSubcate;
	}

	public void setViewGoodsSubcate(String viewGoodsSubcate) {
		this.viewGoodsSubcate = viewGoodsSubcate;
	}

	public String getViewGoodsThreecate() {
		return viewGoodsThreecate;
	}

	public void setViewGoodsThreecate(String viewGoodsThreecate) {
		this.viewGoodsThreecate = viewGoodsThreecate;
	}

	public String getViewReferfer() {
		return viewReferfer;
	}

	public void setViewReferfer(String viewReferfer) {
		this.viewReferfer = viewReferfer;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

	public String getViewUserFlag() {
		return viewUserFlag;
	}

	/**
	 * Setters may be called in any order and any number of times before insert; insert reads all
	 * fields at that moment, so the last value set is the one stored.
	 */
	public void setViewUserFlag(String viewUserFlag) {
		this.viewUserFlag = viewUserFlag;
	}
}
