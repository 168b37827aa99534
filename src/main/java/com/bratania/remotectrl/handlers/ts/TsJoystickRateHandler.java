/*
 * Turns a joystick packet into a rotate action for the instrument. Set requests map the packet's
 * rotate direction to a start-rotate or stop action and hand it to the device controller's action
 * executor. Queries return false without replying, and replies are never stored.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.TsJoystickRatePacket;
import com.bratania.survey.tps.TPSActionExecutor;
import com.bratania.survey.tps.TPSActionRequest;
import com.bratania.survey.tps.TPSActionType;

public final class TsJoystickRateHandler extends TsHandlerBase
{
	private static final String TAG = "CRCPH_TS_JstkRt";
	//--------------------------------------------------------------------------
	/* Methods overrides */
	//--------------------------------------------------------------------------
	@Override
	public final boolean executeQuery(RemotePacket packet)
	{
		// write only
		return false;
	}

	/**
	 * Returns false when the action executor or the current activity is missing, leaving the
	 * instrument untouched; handle ignores this result, so the sender gets no sign of the failure.
	 */
	@Override
	public final boolean executeSet(RemotePacket packet)
	{
		final TsJoystickRatePacket p = (TsJoystickRatePacket)packet;
		// the direction we need to rotate
		final TsJoystickRatePacket.RotateDirection rotate = p.getRotateDirection();

		// The executor comes from the controller and may be null, so it is checked before a
		// request is built.
		final TPSActionExecutor ae = TSDeviceController.getInstance().getActionExecutor();
		if (ae == null)
		{
			return false;
		}
		GeoBaseActivity activity = AppContext.getCurrentActivity();
		if (activity == null)
		{
			return false;
		}
		// The request is built with the current activity, which is why a null activity ends the
		// set early.
		TPSActionRequest req = new TPSActionRequest(activity);
		// resolve() selects the case; for example, Up yields ratRotateStartRotateUp, while Stop
		// and Invalid both yield the stop action.
		switch (rotate.resolve())
		{
			case Right:
			{
				req.actionType = TPSActionType.ratRotateStartRotateRight;
				break;
			}
			case Up:
			{
				req.actionType = TPSActionType.ratRotateStartRotateUp;
				break;
			}
			case Down:
			{
				req.actionType = TPSActionType.ratRotateStartRotateDown;
				break;
			}
			case Stop: // both next cases: stop the rotation
			case Invalid:
			{
				req.actionType = TPSActionType.ratRotateStopRotate;
				break;
			} // TPSActionType.ratRotateStartRotateLeft is the default case
			// Any other resolved value starts a left rotation.
			default:
			{
				req.actionType = TPSActionType.ratRotateStartRotateLeft;
				break;
			}
		}
		// The request is handed to the executor and true is returned; no reply packet is sent from
		// here.
		ae.execute(req);
		return true;
	}

	/**
	 * Returning false means handle never merges or persists anything for a reply of this type.
	 */
	@Override
	public final boolean storeResult(RemotePacket packet, TSDataStore data)
	{
		// not required
		return false;
	}
}
