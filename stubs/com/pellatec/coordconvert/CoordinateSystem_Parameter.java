// Stand-in for the coordconvert JNI library: the full parameter set of a coordinate system.
package com.pellatec.coordconvert;

/**
 * Parameter set of a coordinate system: name and one block of each kind. The getters return
 * wrappers of the blocks held here, so changes through them change this set; the setters copy.
 */
public class CoordinateSystem_Parameter extends NativeBlockWrapper<CoordinateSystem_Parameter.Data> {
	static final class Data implements NativeBlockWrapper.Block<Data> {
		String strName = "";
		final CoordinateSystem_CorrectParameter.Data correct = new CoordinateSystem_CorrectParameter.Data();
		final long correctH = NativeHeap.register(correct);
		final CoordinateSystem_EllipsoidParameter.Data ellipsoid = new CoordinateSystem_EllipsoidParameter.Data();
		final long ellipsoidH = NativeHeap.register(ellipsoid);
		final CoordinateSystem_FourParameter.Data four = new CoordinateSystem_FourParameter.Data();
		final long fourH = NativeHeap.register(four);
		final CoordinateSystem_GeoidPar.Data geoid = new CoordinateSystem_GeoidPar.Data();
		final long geoidH = NativeHeap.register(geoid);
		final CoordinateSystem_HeightFittingParameter.Data heightFitting = new CoordinateSystem_HeightFittingParameter.Data();
		final long heightFittingH = NativeHeap.register(heightFitting);
		final CoordinateSystem_ITRFParameter.Data itrf = new CoordinateSystem_ITRFParameter.Data();
		final long itrfH = NativeHeap.register(itrf);
		final CoordinateSystem_ProjectParameter.Data project = new CoordinateSystem_ProjectParameter.Data();
		final long projectH = NativeHeap.register(project);
		final CoordinateSystem_SevenParameter.Data seven = new CoordinateSystem_SevenParameter.Data();
		final long sevenH = NativeHeap.register(seven);
		final CoordinateSystem_VerticalBalancingParameter.Data ver = new CoordinateSystem_VerticalBalancingParameter.Data();
		final long verH = NativeHeap.register(ver);

		/** Copies the name and every block of {@code o}. */
		public void copyFrom(Data o) {
			strName = o.strName;
			correct.copyFrom(o.correct);
			ellipsoid.copyFrom(o.ellipsoid);
			four.copyFrom(o.four);
			geoid.copyFrom(o.geoid);
			heightFitting.copyFrom(o.heightFitting);
			itrf.copyFrom(o.itrf);
			project.copyFrom(o.project);
			seven.copyFrom(o.seven);
			ver.copyFrom(o.ver);
		}

		/** Back to the default values in every block. */
		public void reset() {
			strName = "";
			correct.reset();
			ellipsoid.reset();
			four.reset();
			geoid.reset();
			heightFitting.reset();
			itrf.reset();
			project.reset();
			seven.reset();
			ver.reset();
		}
	}

	public CoordinateSystem_Parameter() {
		this(NativeHeap.register(new Data()), true);
	}

	/** Wrapper of the set with handle {@code cPtr}; an unknown handle gets a new set. */
	public CoordinateSystem_Parameter(long cPtr, boolean cMemoryOwn) {
		// cMemoryOwn is ignored in this stub, so no wrapper frees its block. In a SWIG-generated
		// proxy, this flag decides whether delete() frees the native object.
		super(cPtr, Data.class, Data::new);
	}

	public static long getCPtr(CoordinateSystem_Parameter obj) {
		return ptrOf(obj);
	}

	public String getStrName() {
		return d.strName;
	}

	public void setStrName(String value) {
		d.strName = value == null ? "" : value;
	}

	/** Handle of a block of this set, for {@link coordconvertlibJNI}. */
	long blockHandle(String kind) {
		switch (kind) {
			case "Correct": return d.correctH;
			case "Ellipsoid": return d.ellipsoidH;
			case "Four": return d.fourH;
			case "Geoid": return d.geoidH;
			case "HeightFitting": return d.heightFittingH;
			case "ITRF": return d.itrfH;
			case "Project": return d.projectH;
			case "Seven": return d.sevenH;
			case "Ver": return d.verH;
			default: return 0;
		}
	}

	public CoordinateSystem_CorrectParameter getCorrectPar() {
		return new CoordinateSystem_CorrectParameter(d.correctH, false);
	}

	public void setCorrectPar(CoordinateSystem_CorrectParameter value) {
		if (value != null && value.d != d.correct)
			d.correct.copyFrom(value.d);
	}

	public CoordinateSystem_EllipsoidParameter getEllipsoidPar() {
		return new CoordinateSystem_EllipsoidParameter(d.ellipsoidH, false);
	}

	public void setEllipsoidPar(CoordinateSystem_EllipsoidParameter value) {
		if (value != null && value.d != d.ellipsoid)
			d.ellipsoid.copyFrom(value.d);
	}

	public CoordinateSystem_FourParameter getFourPar() {
		return new CoordinateSystem_FourParameter(d.fourH, false);
	}

	public void setFourPar(CoordinateSystem_FourParameter value) {
		if (value != null && value.d != d.four)
			d.four.copyFrom(value.d);
	}

	public CoordinateSystem_GeoidPar getGeoidPar() {
		return new CoordinateSystem_GeoidPar(d.geoidH, false);
	}

	public void setGeoidPar(CoordinateSystem_GeoidPar value) {
		if (value != null && value.d != d.geoid)
			d.geoid.copyFrom(value.d);
	}

	public CoordinateSystem_HeightFittingParameter getHeightFittingPar() {
		return new CoordinateSystem_HeightFittingParameter(d.heightFittingH, false);
	}

	public void setHeightFittingPar(CoordinateSystem_HeightFittingParameter value) {
		if (value != null && value.d != d.heightFitting)
			d.heightFitting.copyFrom(value.d);
	}

	public CoordinateSystem_ITRFParameter getITRFPar() {
		return new CoordinateSystem_ITRFParameter(d.itrfH, false);
	}

	public void setITRFPar(CoordinateSystem_ITRFParameter value) {
		if (value != null && value.d != d.itrf)
			d.itrf.copyFrom(value.d);
	}

	public CoordinateSystem_ProjectParameter getProjectPar() {
		return new CoordinateSystem_ProjectParameter(d.projectH, false);
	}

	public void setProjectPar(CoordinateSystem_ProjectParameter value) {
		if (value != null && value.d != d.project)
			d.project.copyFrom(value.d);
	}

	public CoordinateSystem_SevenParameter getSevenPar() {
		return new CoordinateSystem_SevenParameter(d.sevenH, false);
	}

	public void setSevenPar(CoordinateSystem_SevenParameter value) {
		if (value != null && value.d != d.seven)
			d.seven.copyFrom(value.d);
	}

	public CoordinateSystem_VerticalBalancingParameter getVerPar() {
		return new CoordinateSystem_VerticalBalancingParameter(d.verH, false);
	}

	public void setVerPar(CoordinateSystem_VerticalBalancingParameter value) {
		if (value != null && value.d != d.ver)
			d.ver.copyFrom(value.d);
	}
}
