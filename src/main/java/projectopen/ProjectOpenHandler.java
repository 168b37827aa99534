package projectopen;

import android.content.Context;

import com.bratania.project.ProjectManager;
import com.bratania.project.event.ProjectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * What follows the opening of a project from the project page: the screens are told of the
 * opened project on the event bus (a ProjectEvent).
 */
public final class ProjectOpenHandler {

	private ProjectOpenHandler() {
	}

	public static void onOpened(Context context) {
		ProjectManager pm = ProjectManager.getInstance();
		EventBus.getDefault().post(new ProjectEvent(pm.getName(), pm.isProjectOpen()));
	}
}
