/*
 * Marks one type of the current user's messages as read in the local MsgList table, then
 * broadcasts Read_Message so other screens can refresh their unread state.
 */
package com.fentetro.laio.model.sys;

import android.content.Context;
import android.content.Intent;

import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.database.MsgAdaper;

public class Msg
{
	/**
	 * 设置消息为已读
	 * 
	 * @param con
	 */
	public static void setReadMsg(Context con, int msgType)
	{
		MsgAdaper.getInstance(con).exeSQL("update MsgList set isRead=1 where ToM like ? and Type=?",
				new String[] { ConfigAll.UserUUID, String.valueOf(msgType) });
		con.sendBroadcast(new Intent(BroadCastNameManager.Read_Message));
	}
}
