package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks the other side for its remote parameters (query), or carries them (done): the open project's name and the remote-control port.
 */
public final class GetRemoteParamPacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0007;

	private String mProjectName = "";
	private int mPort;

	public GetRemoteParamPacket() {
		super(COMMAND_ID);
	}

	public String getProjectName() {
		return mProjectName;
	}

	public void setProjectName(String projectName) {
		mProjectName = projectName != null ? projectName : "";
	}

	public int getPort() {
		return mPort;
	}

	public void setPort(int port) {
		mPort = port;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeUTF(mProjectName);
		out.writeInt(mPort);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mProjectName = in.readUTF();
		mPort = in.readInt();
	}
}
