package co.telmero.sdk.type;

/**
 * Links and mail addresses the screens open.
 */
public class SdkURLConf {
	public String appstoreURL2 = "";
	public String sendTo = "";
	public String feedbackSubject = "";
	public String findPwdSubject = "";
	public String termsURL = "";
	public String termsTitle = "";
}
