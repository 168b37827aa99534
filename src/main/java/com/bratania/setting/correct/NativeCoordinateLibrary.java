package com.bratania.setting.correct;

import com.pellatec.coordconvert.CCoordinateCalculate;
import com.pellatec.coordconvert.ControlCoordinateLibraryData;
import com.pellatec.coordconvert.CoordinateSystem_Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The native control point calculator (localization, precision, seven parameters) that a
 * ControlPointLibrary wraps. Keeps a copy of the system from the last successful seven-parameter
 * calculation until the points are cleared.
 */
public class NativeCoordinateLibrary extends CCoordinateCalculate {
	private CoordinateSystem_Parameter mCalculatedParameter = null;

	/** Removes the point at index; the others keep their order. */
	public synchronized void ControlCoordinateLibrary_RemoveAt(int index) {
		int size = ControlCoordinateLibrary_GetSize();
		if (index < 0 || index >= size)
			return;
		List<ControlCoordinateLibraryData> kept = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			if (i == index)
				continue;
			ControlCoordinateLibraryData data = new ControlCoordinateLibraryData();
			ControlCoordinateLibrary_GetAt(i, data);
			kept.add(data);
		}
		super.ControlCoordinateLibrary_RemoveAll();
		for (ControlCoordinateLibraryData data : kept)
			ControlCoordinateLibrary_Add(data);
	}

	@Override
	public synchronized void ControlCoordinateLibrary_RemoveAll() {
		super.ControlCoordinateLibrary_RemoveAll();
		mCalculatedParameter = null;
	}

	@Override
	public synchronized boolean Calculate_SevernPar() {
		boolean ok = super.Calculate_SevernPar();
		if (ok)
			mCalculatedParameter = copyOf(GetCalculateCoordinateSystem());
		return ok;
	}

	public synchronized boolean hasCalculatedParameter() {
		return mCalculatedParameter != null;
	}

	/** A copy of the last calculated system, or null when none was calculated. */
	public synchronized CoordinateSystem_Parameter getCalculatedParameter() {
		return mCalculatedParameter == null ? null : copyOf(mCalculatedParameter);
	}

	private static CoordinateSystem_Parameter copyOf(CoordinateSystem_Parameter cs) {
		CoordinateSystem_Parameter copy = new CoordinateSystem_Parameter();
		copy.setStrName(cs.getStrName());
		copy.setCorrectPar(cs.getCorrectPar());
		copy.setEllipsoidPar(cs.getEllipsoidPar());
		copy.setFourPar(cs.getFourPar());
		copy.setGeoidPar(cs.getGeoidPar());
		copy.setHeightFittingPar(cs.getHeightFittingPar());
		copy.setITRFPar(cs.getITRFPar());
		copy.setProjectPar(cs.getProjectPar());
		copy.setSevenPar(cs.getSevenPar());
		copy.setVerPar(cs.getVerPar());
		return copy;
	}
}
