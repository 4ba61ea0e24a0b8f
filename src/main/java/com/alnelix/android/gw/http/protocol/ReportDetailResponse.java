/*
 * Collects a report detail response into one ReportDetail created in the constructor, and most
 * Jackson-bound setters write into it directly. The four content fields are only buffered in an
 * array, because their meaning depends on the kind set from report_tp. They are moved into the
 * report when getReportDetailData runs, so call it after parsing is complete; each call reapplies
 * the buffered contents.
 */
package com.alnelix.android.gw.http.protocol;

import com.alnelix.android.gw.diary.data.ReportListInfo;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.diary.data.ReportDetail;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 일지 상세 정보 조회 API Response
 */
public class ReportDetailResponse
{
	private static final String TAG = StringUtils.getTag(ReportDetailResponse.class);
	ReportDetail reportDetailData = null;
	String status;
	/**
	 * Slots 0 to 3 hold contents1 to contents4, and the slot for any absent key stays null.
	 */
	String[] contents = new String[4];
	boolean bRead = false;
	boolean hasComment;


	public ReportDetailResponse()
	{
		reportDetailData = new ReportDetail();
	}

	@JsonProperty("report_id")
	public void setReportID(String reportId)
	{
		reportDetailData.setReportId(reportId);
	}

	@JsonProperty("status")
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * The labels 수시 and 일일 map to REPORT_TYPE_SPOT and REPORT_TYPE_DAILY, and any other text is
	 * parsed as a number. A failed parse leaves 0, and a null or empty value also sets 0; for
	 * example, "1" gives 1 and "abc" gives 0.
	 */
	@JsonProperty("report_tp")
	public void setMsgid(String report_tp)
	{
		int kind = 0;

		if( report_tp != null
				&& report_tp.length() != 0 )
		{
			if( report_tp.equals("수시") )
			{
				kind = ReportListInfo.REPORT_TYPE_SPOT;
			}
			else if( report_tp.equals("일일") )
			{
				kind = ReportListInfo.REPORT_TYPE_DAILY;
			}
			else
			{
				try
				{
					kind = Integer.parseInt(report_tp);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			reportDetailData.setReportKind(kind);
		}
		else
		{
			reportDetailData.setReportKind(0);
		}
	}

	@JsonProperty("item1")
	public void setReporterItem1(String item1)
	{
		reportDetailData.setItem1(item1);
	}

	@JsonProperty("item2")
	public void setReporterItem2(String item2)
	{
		reportDetailData.setItem2(item2);
	}

	@JsonProperty("item3")
	public void setReporterItem3(String item3)
	{
		reportDetailData.setItem3(item3);
	}

	@JsonProperty("title")
	public void setSubject(String subject)
	{
		reportDetailData.setSubject(subject);
	}

	@JsonProperty("contents1")
	public void setContent1(String text)
	{
		contents[0] = text;
	}

	@JsonProperty("contents2")
	public void setContent2(String text)
	{
		contents[1] = text;
	}

	@JsonProperty("contents3")
	public void setContent3(String text)
	{
		contents[2] = text;
	}

	@JsonProperty("contents4")
	public void setContent4(String text)
	{
		contents[3] = text;
	}

	/**
	 * Only the exact value "Y" sets true; any other value sets false.
	 */
	@JsonProperty("review_yn")
	public void setReviewYn(String yn)
	{
		bRead = yn.equals("Y");
		reportDetailData.setRead(bRead);
	}

	@JsonProperty("commnet_yn")
	public void setCommentYn(String yn)
	{
		hasComment = yn.equals("Y");
	}

	@JsonProperty("commnet")
	public void setComment(String comment)
	{
		reportDetailData.setReportComment(comment);
	}
	public ReportDetail getReportDetailData()
	{
		// daily (1) or unknown (0) kinds carry four content sections
		if( ReportListInfo.REPORT_TYPE_DAILY == reportDetailData.getReportKind()
				|| reportDetailData.getReportKind() == 0 )
		{
			reportDetailData.setMainSchedule(contents[0]);
			reportDetailData.setMainBusiness(contents[1]);
			reportDetailData.setOldBusiness(contents[2]);
			reportDetailData.setSpecificReport(contents[3]);
		}
		else
		{
			// Other kinds use only slot 0 as the report text and slot 1 as the specific report, so
			// slots 2 and 3 are ignored.
			reportDetailData.setReportText(contents[0]);
			reportDetailData.setSpecificReport(contents[1]);
		}
		return reportDetailData;
	}
}
