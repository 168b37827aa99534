package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The points (POINT entities) of the chosen design file. Once the user confirms, the file is
 * copied into the project and its points, named P1, P2... in their order, become the project's
 * points to screw; the wizard goes on to the preparation.
 */
public class PreviewDxfFragment extends ProjectActionFragment {

	private File mDxfFile;
	private final ArrayList<double[]> mPoints = new ArrayList<>();
	private TextView mText;
	private ListView mList;

	/** The design file to show and import. */
	public final void setDxfFile(File file) {
		mDxfFile = file;
		mPoints.clear();
		try {
			mPoints.addAll(readPoints(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		showPoints();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_list, container, false);
		mText = root.findViewById(R.id.sfs_list_title);
		mList = root.findViewById(R.id.sfs_list);
		showPoints();
		return root;
	}

	private void showPoints() {
		if (mList == null || mDxfFile == null)
			return;
		mText.setText(getString(R.string.cubesp_sfs_preview_points, mDxfFile.getName(), mPoints.size()));
		ArrayList<String> rows = new ArrayList<>();
		for (int i = 0; i < mPoints.size(); i++)
			rows.add(String.format(Locale.ENGLISH, "P%d  E %.3f  N %.3f  H %.3f", i + 1, mPoints.get(i)[0], mPoints.get(i)[1], mPoints.get(i)[2]));
		mList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
	}

	/** With bBackPrjMode (the user confirmed the import) imports the file into the open project. */
	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		if (!bBackPrjMode)
			return true;
		if (mDxfFile == null || mPoints.isEmpty()) {
			showText(R.string.cubesp_sfs_preview_nopoints, false);
			return false;
		}
		try {
			Files.copy(mDxfFile.toPath(), new File(ProjectManager.getInstance().getProjectPath(), mDxfFile.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
			showText(R.string.cubesp_sfs_preview_nopoints, false);
			return false;
		}
		PointDataManager points = PointDataManager.getInstance();
		for (int i = 0; i < mPoints.size(); i++)
			points.addPoint("P" + (i + 1), mPoints.get(i)[0], mPoints.get(i)[1], mPoints.get(i)[2], "", PointType.POINT_TYPE_INPUT);
		mListener.showPage(PageRegistry.Page.FR_PREPARE_INTRO_PROLOGUE);
		return true;
	}

	/** East, north and height of the POINT entities of a DXF file's ENTITIES section. */
	static ArrayList<double[]> readPoints(File file) throws IOException {
		ArrayList<double[]> points = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			boolean entities = false;
			boolean sectionName = false;
			double[] point = null;
			String code;
			while ((code = in.readLine()) != null) {
				String value = in.readLine();
				if (value == null)
					break;
				int c = Integer.parseInt(code.trim());
				value = value.trim();
				if (c == 0) {
					if (point != null)
						points.add(point);
					point = null;
					sectionName = value.equals("SECTION");
					if (value.equals("ENDSEC"))
						entities = false;
					else if (entities && value.equals("POINT"))
						point = new double[3];
				} else if (c == 2 && sectionName) {
					entities = value.equals("ENTITIES");
					sectionName = false;
				} else if (point != null && (c == 10 || c == 20 || c == 30)) {
					point[c / 10 - 1] = Double.parseDouble(value);
				}
			}
		}
		return points;
	}
}
