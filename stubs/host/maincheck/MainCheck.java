// TEMPORARY check by helper MAIN (to be deleted)
package maincheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.yk.scan.desktops.R;
import com.yk.scan.desktops.dao.AppDatabase;
import com.yk.scan.desktops.dao.FileDaoBean;
import com.yk.scan.desktops.ui.splash.ZMSplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.List;
import zmstub.server.StubServer;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainCheck {
    static void idle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
    }
    static void p(Object o) { System.out.println("MAINCHECK " + o); }
    static Activity start(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) { p("no next activity from " + from.getClass().getSimpleName()); return null; }
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        p("started " + a.getClass().getSimpleName() + " " + texts(a.getWindow().getDecorView()));
        return a;
    }
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }
    static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = findText(((ViewGroup) view).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
    static void step(String name, Runnable r) {
        try { r.run(); } catch (Throwable t) { p("FAIL " + name + ": " + t); t.printStackTrace(System.out); }
    }
    static void dialogConfirm(String content) {
        Dialog d = ShadowDialog.getLatestDialog();
        p("dialog " + d.getClass().getSimpleName() + " " + texts(d.getWindow().getDecorView()));
        if (content != null) ((EditText) d.findViewById(R.id.tv_content)).setText(content);
        View c = d.findViewById(R.id.tv_confirm);
        if (c == null) c = d.findViewById(R.id.tv_sure);
        c.performClick();
        idle();
    }
    static String db() {
        StringBuilder b = new StringBuilder();
        for (FileDaoBean f : AppDatabase.getInstance().FileDao().queryFileAll())
            b.append("{").append(f.id).append(' ').append(f.title).append(f.isFolder ? " folder " + f.fileDaoBeans : "").append("}");
        return b.toString();
    }

    @Test
    public void flows() throws Exception {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(ZMSplashActivity.class).setup().get();
        idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        p("consent " + (consent != null ? texts(consent.getWindow().getDecorView()) : null));
        findText(consent.getWindow().getDecorView(), "同意并继续").performClick();
        idle();
        ShortcutManager sm = splash.getSystemService(ShortcutManager.class);
        p("shortcuts " + sm.getDynamicShortcuts().size());
        FragmentActivity main = (FragmentActivity) start(splash);
        step("tabs", () -> {
            for (int id : new int[]{R.id.ll_one, R.id.ll_four, R.id.ll_two}) {
                main.findViewById(id).performClick();
                idle();
                StringBuilder b = new StringBuilder();
                for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) b.append(f.getClass().getSimpleName()).append(' ');
                p("tab visible: " + b);
            }
        });
        // documents: two docs + a folder with a doc inside
        FileDaoBean d1 = new FileDaoBean(); d1.title = "alpha doc"; d1.creatTime = 1000L; d1.images = "[\"/tmp/none1.png\"]";
        FileDaoBean d2 = new FileDaoBean(); d2.title = "beta doc"; d2.creatTime = 2000L; d2.images = "[\"/tmp/none2.png\"]";
        FileDaoBean f1 = new FileDaoBean(); f1.title = "folder1"; f1.isFolder = true; f1.creatTime = 3000L;
        f1.fileDaoBeans = "[{\"title\":\"inner doc\",\"creatTime\":4000,\"level\":1,\"images\":\"[\\\"/tmp/none3.png\\\"]\"}]";
        AppDatabase.getInstance().FileDao().insertFile(d1);
        AppDatabase.getInstance().FileDao().insertFile(d2);
        AppDatabase.getInstance().FileDao().insertFile(f1);
        Fragment doc = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getClass().getSimpleName().equals("ZMMineDocumentFragment")) doc = f;
        Fragment docF = doc;
        step("list", () -> {
            docF.onResume();
            idle();
            RecyclerView rv = docF.requireView().findViewById(R.id.rv_document);
            rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
            p("list items " + rv.getAdapter().getItemCount() + " " + texts(rv));
        });
        step("new folder", () -> {
            docF.requireView().findViewById(R.id.iv_add_fold).performClick();
            idle();
            dialogConfirm("newfold");
            p("db " + db());
        });
        step("open folder + rename inner", () -> {
            RecyclerView rv = docF.requireView().findViewById(R.id.rv_document);
            rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            int fi = -1;
            for (int i = 0; i < data.size(); i++) if ("folder1".equals(((FileDaoBean) data.get(i)).title)) fi = i;
            rv.findViewHolderForAdapterPosition(fi).itemView.performClick();
            idle();
            rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
            p("in folder " + texts(rv));
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ck_item_choose).performClick();
            idle();
            docF.requireView().findViewById(R.id.tv_rename).performClick();
            idle();
            dialogConfirm("inner renamed");
            p("db " + db());
        });
        step("complate", () -> {
            try {
                docF.onResume(); idle();
                RecyclerView rv = docF.requireView().findViewById(R.id.rv_document);
                rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
                List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
                int di = -1;
                for (int i = 0; i < data.size(); i++) if ("alpha doc".equals(((FileDaoBean) data.get(i)).title)) di = i;
                rv.findViewHolderForAdapterPosition(di).itemView.performClick();
                idle();
                FragmentActivity c = (FragmentActivity) start(main);
                c.findViewById(R.id.tv_share).performClick();
                idle();
                DialogFragment share = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag("shareDialog");
                p("share dialog " + texts(share.requireView()));
                share.requireView().findViewById(R.id.tv_title).performClick();
                idle();
                dialogConfirm("alpha renamed");
                p("db " + db());
                c.findViewById(R.id.tv_share).performClick(); idle();
                share = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag("shareDialog");
                share.requireView().findViewById(R.id.tv_save_ben).performClick(); idle();
                p("toast " + ShadowToast.getTextOfLatestToast());
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        step("search", () -> {
            try {
                Activity s = Robolectric.buildActivity(com.yk.scan.desktops.ui.mine.ZMSearchActivity.class,
                        new Intent(main, com.yk.scan.desktops.ui.mine.ZMSearchActivity.class).putExtra("keyword", "doc")).setup().get();
                idle();
                RecyclerView rv = s.findViewById(R.id.rv_document);
                rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
                p("search " + texts(rv));
                rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_choose_doc).performClick();
                idle();
                s.findViewById(R.id.tv_delete).performClick(); idle();
                dialogConfirm(null);
                p("db after search delete " + db());
                rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
                p("search " + texts(rv));
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        step("settings", () -> {
            try {
                Activity pr = Robolectric.buildActivity(com.yk.scan.desktops.ui.mine.ZMProtectActivity.class).setup().get();
                idle();
                pr.findViewById(R.id.rl_gywm).performClick(); idle(); start(pr);
                pr.findViewById(R.id.rl_ys).performClick(); idle(); start(pr);
                pr.findViewById(R.id.rl_update1).performClick(); idle();
                p("toast " + ShadowToast.getTextOfLatestToast());
                pr.findViewById(R.id.rl_yjfk).performClick(); idle();
                Activity fb = start(pr);
                ((EditText) fb.findViewById(R.id.et_content)).setText("hello");
                fb.findViewById(R.id.tv_submit).performClick(); idle();
                p("toast " + ShadowToast.getTextOfLatestToast() + " finishing=" + fb.isFinishing());
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        step("back twice", () -> {
            main.onBackPressed();
            p("after 1 back finishing=" + main.isFinishing());
            main.onBackPressed();
            p("after 2 back finishing=" + main.isFinishing());
        });
    }
}
