/*
 * Models one defect repair record as the server returns it. It keeps mostly raw strings and
 * numbers, with getters that turn time strings into Joda DateTime values on demand. The record
 * nests a list of FulMatter groups, each with FulItem entries, a list of PDF attachments and a
 * FoaRecord booking. As a PageBuzObj it reports MalfunctionId as its id and CurrentServerTime as
 * the paging start tag, while the row number and pagination are kept locally through setters.
 * Apart from those two paging values, fields are set only by the constructor; there are no other
 * setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * The record's Status is meant to be compared with the DEFECT_STATE_* codes, and FromType with the
 * FROM_TYPE_* codes.
 */
public class DefectBean implements PageBuzObj, Serializable {
	/**
	 * The numbers are not ordered by name: toBeSubmit is 0 and SubmitOver is 1, then toBeSubmitKey
	 * is 2 and codes 3 to 7 follow.
	 */
	public static final int DEFECT_STATE_SubmitOver = 1;
	public static final int DEFECT_STATE_toBeSubmit = 0;
	public static final int DEFECT_STATE_toBeSubmitKey = 2;
	public static final int DEFECT_STATE_toBeEvaluate = 3;
	public static final int DEFECT_STATE_Processing = 4;
	public static final int DEFECT_STATE_toBeAcceptance = 5;
	public static final int DEFECT_STATE_toBeCheck = 6;
	public static final int DEFECT_STATE_Completion = 7;
	public static final int FROM_TYPE_Normal = 1;
	public static final int FROM_TYPE_Pdf = 2;
	/**
	 * Property Name: MalfunctionId<br>
	 * 描述: 维修记录Guid<br>
	 * 类型: String
	 */
	private String MalfunctionId;

	public String getMalfunctionId() {
		return MalfunctionId;
	}
	private int FromType;

	public int getFromType() {
		return FromType;
	}
	private int MalfunctionPhase;

	public int getMalfunctionPhase() {
		return MalfunctionPhase;
	}
	/**
	 * Property Name: MalfunctionNo<br>
	 * 描述: 维修单号<br>
	 * 类型: String
	 */
	private String MalfunctionNo;

	public String getMalfunctionNo() {
		return MalfunctionNo;
	}
	private String PDFUrl;
	private String Remark;
	public String getPDFUrl() { return PDFUrl;}

	public String getRemark() {
		return Remark;
	}
	private ArrayList<DefectPdfBean> MalfunctionPDF;
	public ArrayList<DefectPdfBean> getMalfunctionPDF() { return MalfunctionPDF;}
	/**
	 * Property Name: Status<br>
	 * 描述: 维修记录当前状态<br>
	 * 类型: int<br>
	 * 备注: see the DEFECT_STATE_* constants
	 */
	private int Status;

	public int getStatus() {
		return Status;
	}
	/**
	 * Property Name: CurrentServerTime<br>
	 * 描述: 服务器当前回应时间<br>
	 * 类型: String
	 */
	private String CurrentServerTime;

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}
	/**
	 * Property Name: AddTime<br>
	 * 描述: 数据记录添加时间<br>
	 * 类型: String
	 */
	private String AddTime;
	/**
	 * Property Name: ExpressLine<br>
	 * 描述: 快速通道标记<br>
	 * 类型: boolean
	 */
	private boolean ExpressLine;

	public boolean isExpressLine() {
		return ExpressLine;
	}
	/**
	 * Returned by both getRemainingSubmitDays and getDaysRemaining.
	 */
	private int DaysRemaining;
	private String EstimatedDoneTime;
	private String EstimatedDoneDays;
	public String getBuilding() {
		return Building;
	}

	public String getFloor() {
		return Floor;
	}

	public String getUnit() {
		return Unit;
	}

	public boolean isAgain() {
		return IsAgain;
	}

	public int getFromStatus() {
		return FromStatus;
	}

	public String getType() {
		return Type;
	}

	public boolean isLongItemDone() {
		return LongItemDone;
	}

	public boolean isLongItem() {
		return LongItem;
	}

	/**
	 * Property Name: Building<br>
	 * 描述: 当前维修所属楼栋<br>
	 * 类型: String
	 */
	private String Building;
	private String Floor;
	private String Unit;
	private boolean IsAgain;

	public String getAcceptanceStaff() {
		return AcceptanceStaff;
	}

	public String getAssessmentStaff() { return AssessmentStaff;}
	public String getCompletionStaff() { return CompletionStaff;	}

	public String getAuditStaff() {return AuditStaff;}

	public String getMalfunctionClassNameList() {
		return MalfunctionClassNameList;
	}

	/**
	 * Property Name: FromStatus<br>
	 * 描述: 标记是否属于重新开启<br>
	 * 类型: int
	 */
	private int FromStatus;
	/**
	 * Property Name: Type<br>
	 * 描述: 分類<br>
	 * 类型: String
	 */
	private String Type;
	private String TypeName;
	public String getTypeName() {
		return TypeName;
	}
	/**
	 * Property Name: LongItemDone<br>
	 * 描述: 是否长期项目做<br>
	 * 类型: boolean
	 */
	private boolean LongItemDone;

	private boolean LongItem;
	private String LongItemRemark;


	public String getLongItemRemark() { return  LongItemRemark;
	}


	public DefectBean() {
		super();
	}

	public int getRemarkQty() {
		return RemarkQty;
	}


	public String getLongItemIdList() {
		return LongItemIdList;
	}
	private int RemarkQty;
	private String LongItemIdList;
	public String getLongItemNameList() { return LongItemNameList;}
	private String LongItemNameList;
	private String MalfunctionClassIdList;

	public String getMalfunctionClassIdList() {
		return MalfunctionClassIdList;
	}

	/**
	 * Each time getter parses its string anew with Joda's DateTime(Object) constructor. A string
	 * that is not ISO-8601 therefore throws IllegalArgumentException when read, not when the
	 * record is loaded.
	 */
	public  DateTime getAssessmentTime()
	{
		return new DateTime(AssessmentTime);
	}
	public  DateTime getActualCompletionTime()
	{
		return new DateTime(ActualCompletionTime);
	}
	public  DateTime getAcceptanceTime()
	{
		return new DateTime(AcceptanceTime);
	}
	public  DateTime getAuditTime()
	{
		return new DateTime(AuditTime);
	}

	private String ActualCompletionTime;
	private String AssessmentTime;
	private String AuditTime;
	private String AcceptanceTime;
	private String AuditStaff;
	private String AssessmentStaff;
	private String CompletionStaff;
	private String AcceptanceStaff;
	private String MalfunctionClassNameList;

	/**
	 * Property Name: SubmitKey<br>
	 * 描述: 绑定前台插画显示答案<br>
	 * 类型: int
	 */
	private int SubmitKey;

	public int getSubmitKey() { return SubmitKey; }

	/**
	 * Property Name: CurrentSubmitKey<br>
	 * 描述: 当前状态显示值<br>
	 * 类型: int
	 */
	private int CurrentSubmitKey;
	public int getCurrentSubmitKey() { return CurrentSubmitKey; }

    /**
     * The nested booking for this record; see FoaRecord for its formatting helpers.
     */
    private FoaRecord MalfunctionBook;

	public FoaRecord getMalfunctionBook() {
		return MalfunctionBook;
	}

	@Override
	public String getIdStr() {
		return MalfunctionId;
	}


	/**
	 * Fills the list-level fields only; fields outside this parameter list (location, staff, PDFs,
	 * booking and the rest) keep Java defaults of null, 0 or false.
	 */
	public DefectBean(String MalfunctionId, String MalfunctionNo, int Status, String CurrentServerTime, String AddTime, int DaysRemaining, String EstimatedDoneTime, String EstimatedDoneDays, ArrayList<FulMatter> MalfunctionClass) {
		this.MalfunctionId = MalfunctionId;
		this.MalfunctionNo = MalfunctionNo;
		this.Status = Status;
		this.CurrentServerTime = CurrentServerTime;
		this.AddTime = AddTime;
		this.DaysRemaining = DaysRemaining;
		this.EstimatedDoneTime = EstimatedDoneTime;
		this.MalfunctionClass = MalfunctionClass;

	}

	/**
	 * Produces a sample record with id "1" and ten FulMatter test entries built from indexes 0 to
	 * 9. Its status is parsed from "6", which equals DEFECT_STATE_toBeCheck, and it has 3 days
	 * remaining.
	 */
	public static DefectBean newAdditionInstance() {
		ArrayList<FulMatter> tFulMatterArrayList = new ArrayList<>();
		FulMatter tFulMatter;
		for (int i = 0; i <10; i++) {
			tFulMatter = FulMatter.newTestInstance(i);
			tFulMatterArrayList.add(tFulMatter);
		}
		// One timestamp string is used as server time, add time and estimated done time, so
		// getStartTag and getAddTime describe the same instant for this sample.
		String timeStr = new DateTime().toString();
		String status="6";
		String no="0120(D4)";
		return new DefectBean("1", no, Integer.parseInt(status),
				timeStr,
				timeStr,
				3,
				timeStr,
				timeStr,
				tFulMatterArrayList);
	}

	private int mRowNumber;

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber) {
		mRowNumber = rowNumber;
	}

    private int mPagination;

	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int pagination) {
		mPagination = pagination;
	}

	/**
	 * The server's response time doubles as the paging start tag.
	 */
	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}


	/**
	 * Id marker for a record created locally rather than loaded.
	 */
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair";
	/**
	 * Parses AddTime, so the last update time always equals getAddTime.
	 */
	public DateTime getLastUpdateTime() {
		return new DateTime(AddTime);
	}
	public DateTime getAddTime() {
		return new DateTime(AddTime);
	}
	/**
	 * Sums the sizes of every matter's item list and skips matters whose list is null. For
	 * example, matters with 3 items, a null list and 2 items give 5, and a null MalfunctionClass
	 * gives 0.
	 */
	public int getMatterSum(){
		if(getFulMatterList()==null) return 0;
		int count=0;
		for(FulMatter item:MalfunctionClass){
			ArrayList<FulItem> matterList = item.getMatterList();
			if(matterList==null) continue;
			count+=matterList.size();
		}
		return count;
	}
	public int getRemainingSubmitDays() {
		return DaysRemaining;
	}
	public DateTime getEstimatedDoneTime() {
		return new DateTime(EstimatedDoneTime);
	}
	public String getEstimatedDoneDays(){

		return EstimatedDoneDays;
	}
	private ArrayList<FulMatter> MalfunctionClass;
	public ArrayList<FulMatter> getMalfunctionClass() {
		return MalfunctionClass;
	}
	public int getDaysRemaining() {
		return DaysRemaining;
	}
	/**
	 * Returns the same list as getMalfunctionClass.
	 */
	public ArrayList<FulMatter> getFulMatterList(){
		return MalfunctionClass; }
}
