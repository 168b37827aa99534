package com.bratania.gis.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;
import com.bratania.cubedata.gis.datastruct.FeatSetRepo;
import com.bratania.gis.GISHelper;
import com.bratania.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the GIS feature-set repository of a project: the repositories of the project's and
 * the program's GIS folders; the one tapped becomes the project's active repository, whose
 * feature sets the attributes editor offers.
 */
public class SelectGISFeatureSetRepositoryActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

	private List<FeatSetRepo> mRepos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gis_repository);
		mRepos = GISHelper.loadRepos(this, ProjectManager.getCurrentProjectFolder(), true, false, false);
		List<String> names = new ArrayList<>();
		for (FeatSetRepo repo : mRepos)
			names.add(repo.getName());
		ListView list = findViewById(R.id.gis_repo_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			ProjectManager.getInstance().getGISSettings().setActiveFeatureSetRepo(new File(mRepos.get(position).getFileName()).getName());
			finish();
		});
	}
}
