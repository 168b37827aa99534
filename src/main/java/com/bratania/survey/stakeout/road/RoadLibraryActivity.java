package com.bratania.survey.stakeout.road;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;
import com.bratania.survey.SurveyIntentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.FolderType;
import storage.PathManager;

/**
 * Library of the roads to stake out: the files of the import folder; the one tapped is loaded by
 * the road library as the road to stake out, and the road stakeout opens.
 */
public class RoadLibraryActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

	private final List<File> mFiles = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_library);
		File[] files = new File(PathManager.getInstance().getPath(FolderType.Folder_Import, "")).listFiles(File::isFile);
		List<String> names = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				mFiles.add(f);
				names.add(f.getName());
			}
		}
		ListView list = findViewById(R.id.road_files_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> chooseRoad(mFiles.get(position)));
	}

	/** Sets the road to stake out and opens its stakeout; a file the library can't read is refused. */
	private void chooseRoad(File file) {
		RoadStakeoutManager manager = RoadStakeoutManager.getInstance();
		manager.setRoad(file.getAbsolutePath());
		if (!manager.hasTarget()) {
			makeTextString(R.string.road_file_not_read, false);
			return;
		}
		startActivity(SurveyIntentFactory.createRoadStakeoutIntent(this));
		finish();
	}
}
