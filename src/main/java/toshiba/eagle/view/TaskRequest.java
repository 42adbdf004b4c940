/*
 * Holds one task request as string fields and converts it to and from a flat XML form. The
 * two-argument constructor reads the fields from a response's tags through Igicu.getTagValue, and
 * buildTaskXml writes them back as a TASK_REQUEST element. For the SET_SDC_PARAM,
 * VSDC_VCIS_RECEIPT_CHECKSUM and CHECK_SDC_PARAM codes, buildTaskXml first replaces info1 with
 * markup built from setParams, days or checkParams. The matching list must be set before that
 * call.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import app.receipt.FullParam;
import app.receipt.NameParam;
import app.receipt.SimpleParam;

import java.util.LinkedList;

public final class TaskRequest
{
	public String taskRequestId;
	
	public String codeTask;
	public String sdcId;
	public String timeRequested;
	public String repetition;
	public String status;
	public String performingTime;
	public String info1;
	public String category;
	public String definition;
	public boolean info1Okay;
	public boolean valid;
	/**
	 * Set only through the setters. buildSetXml casts each element to FullParam, buildDaysXml to
	 * SimpleParam and buildCheckXml to NameParam.
	 */
	private LinkedList setParams;
	private LinkedList days;
	private LinkedList checkParams;
	
	
	 
	/**
	 * Sets only codeTask. Every other field stays null or false until it is assigned directly or
	 * through a setter.
	 */
	public TaskRequest(String code)
	{
		this.codeTask = code;
	}
	
	/**
	 * The byte argument only tells this constructor apart from the one-string form and is never
	 * read. definition, info1Okay, valid and the lists stay unset. Tag names match those
	 * buildTaskXml writes.
	 */
	public TaskRequest(String response, byte empty)
	{
		this.taskRequestId = Igicu.getTagValue("ID_TASK_REQUEST", response);
		this.codeTask = Igicu.getTagValue("CODE_TASK", response);
		this.sdcId = Igicu.getTagValue("SDC_ID", response);
		this.timeRequested = Igicu.getTagValue("TIME_REQUESTED", response);
		this.repetition = Igicu.getTagValue("REPETION", response);
		this.status = Igicu.getTagValue("STATUS_REQUEST", response);
		this.performingTime = Igicu.getTagValue("PERFOMING_TIME", response);
		this.info1 = Igicu.getTagValue("INFO_1", response); 
		this.category = Igicu.getTagValue("CATEGORY", response);
	}
	
	
	
	/**
	 * @return set params
	 */
	
	public final LinkedList getSetParams()
	{
		return this.setParams;
	}
	
	
	/**
	 * sets the set params
	 */
	
	public final void setSetParams(LinkedList someParams)
	{
		this.setParams= someParams;
	}
	
	/**
	 * @return days
	 */
	
	public final LinkedList getDays()
	{
		return this.days;
	}
	
	
	/**
	 * sets the days
	 */
	
	public final void setDays(LinkedList calendar)
	{
		this.days= calendar;
	}
	
	/**
	 * @return check params
	 */
	
	public final LinkedList getCheckParams()
	{
		return this.checkParams;
	}
	
	
	/**
	 * sets the check params
	 */
	
	public final void setCheckParams(LinkedList checks)
	{
		this.checkParams = checks;
	}
	
	
	/**
	 * Returns only codeTask, so anything that shows this object through toString shows the task
	 * code.
	 */
	@Override
	public final String toString()
	{
		return this.codeTask;
	}
	
	
	/**
	 * @return request task xml
	 */
	
	 public final String buildTaskXml()
	 {
		 // Fields are joined as plain text, and a null field becomes the text null. For example,
		 // an unset definition writes <DEFINITION>null</DEFINITION>. The element order here is the
		 // order the XML carries.
		 String taskXml = "<TASK_REQUEST>";
		 taskXml = taskXml + "<CODE_TASK>" + this.codeTask + "</CODE_TASK>";
		 taskXml = taskXml + "<SDC_ID>" + this.sdcId + "</SDC_ID>";
		 taskXml = taskXml + "<TIME_REQUESTED>" + this.timeRequested + "</TIME_REQUESTED>";
		 taskXml = taskXml + "<REPETION>" + this.repetition + "</REPETION>";
		 taskXml = taskXml + "<DEFINITION>" + this.definition + "</DEFINITION>";
		 taskXml = taskXml + "<STATUS_REQUEST>" + this.status + "</STATUS_REQUEST>";
		 taskXml = taskXml + "<PERFOMING_TIME>" + this.performingTime +"</PERFOMING_TIME>";
		 // info1 is rebuilt only for the three codes below. Any other code sends the INFO_1
		 // already set. codeTask must not be null.
		 if(this.codeTask.equals("SET_SDC_PARAM"))
			this.info1 = this.buildSetXml();
		 else 
			 if(this.codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM"))
				 this.info1 = this.buildDaysXml();
			 else
				 if(this.codeTask.equals("CHECK_SDC_PARAM"))
					 this.info1 = this.buildCheckXml();
		 
		 
		 // info1 goes in as raw text, so the SET, DAYS or CHECK markup becomes child elements of
		 // INFO_1. An empty list leaves INFO_1 empty.
		 taskXml = taskXml + "<INFO_1>" + this.info1 + "</INFO_1>";
		 taskXml = taskXml + "<CATEGORY>" + this.category + "</CATEGORY>";
		 taskXml = taskXml + "</TASK_REQUEST>";
		 return taskXml;
	 }
	 
	 
	 
	 
	 /**
	  * setParams must not be null. With sdcId S1 and two params it returns <SET><SSN>S1</SSN>,
	  * then each param's toXml, then </SET>.
	  */
	 final String buildSetXml()
	 {
		 // An empty list returns an empty string instead of an empty SET wrapper.
		 if(this.setParams.size() <= 0) return "";
		 String xml = "<SET>";
		 xml = xml + "<SSN>" + this.sdcId + "</SSN>";
		 for(int i=0; i < this.setParams.size(); i++)
		 {
			 FullParam param = (FullParam)(this.setParams.get(i));
			 xml = xml + param.toXml();
		 }
		 xml = xml + "</SET>";
		 return xml;
	 }

	 
	 /**
	  * Same shape as buildSetXml, wrapped in CHECK. checkParams must not be null and must hold
	  * only NameParam items.
	  */
	 final String buildCheckXml()
	 {
		 if(this.checkParams.size() <= 0) return "";
		 String xml = "<CHECK>";
		 xml = xml + "<SSN>" + this.sdcId + "</SSN>";
		 for(int i=0; i < this.checkParams.size(); i++)
		 {
			 NameParam param = (NameParam)(this.checkParams.get(i));
			 xml = xml + param.toXml();
		 }
		 xml = xml + "</CHECK>";
		 return xml;
	 }

	 
	 /**
	  * Unlike SET and CHECK, this carries no SSN. Two days with values 1 and 15 give
	  * <DAYS><DAY>1</DAY><DAY>15</DAY></DAYS>. days must not be null.
	  */
	 final String buildDaysXml()
	{
		 if(this.days.size() <= 0) return "";
		 String xml = "<DAYS>";
		 for(int i=0; i < this.days.size(); i++)
		 {
			 SimpleParam param = (SimpleParam)(this.days.get(i));
			 xml = xml + "<DAY>" + param.value + "</DAY>";
		 }
		 xml = xml + "</DAYS>";
		 return xml;
	 }

	 
	
}
