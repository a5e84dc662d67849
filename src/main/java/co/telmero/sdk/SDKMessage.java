/*
 * Notification ids for SDK events. Receivers compare Message.what with ordinal(), so inserting or
 * reordering constants shifts the id of every later one.
 */
package co.telmero.sdk;

public enum SDKMessage {
	kMapMovedNotification,
	kMarkerDragBeginNotification,
	kMarkerDraggingNotification,
	kMarkerDragEndNotification,
	kUserRegisterOKNotification,
	kUserLoginOKNotification,
	kUserInfoOKNotification,
	kAdminInfoOKNotification,
	kUserModifyCareerOKNotification,
	kUserModifyPwdOKNotification,
	kFleetSyncOKNotification,
	kFleetRefreshOKNotification,
	kFleetUpdateOKNotification,
	kShipUpdateOKNotification,
	kShipDocOKNotification,
	kCompanyOKNotification,
	kSearchShowPanel,
	kRulerShowPanel,
	kRulerUpdatePanel,
}
