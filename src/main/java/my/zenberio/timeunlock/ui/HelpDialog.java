/*
 * Shows help text in a simple dialog whose body is rendered from HTML; showAbout builds the about
 * text, including the installed version name, and hands it to showHelp.
 */
package my.zenberio.timeunlock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import my.zenberio.timeunlock.R;

public final class HelpDialog {
	private Context context;
	/**
	 * Replaced by each showHelp call, so only the latest dialog is kept.
	 */
	private AlertDialog dialog;

	public HelpDialog(Context context) {
		this.context = context;
	}

	public static void showAbout(Context context) {
		// A null context shows nothing.
		if (context != null) {
			// Fallback version, shown only when the package lookup below fails.
			String version = "2.0";
			String about = "Xopsed模块，密码锁屏时用当前时间解锁。可通过自定义密码格式组合自己所希望的密码。" +
					"<br/><br/>要使模块有效，必须在Xposed中启用模块，锁屏模式必须是PIN或密码方式。<br/>可访问" +
					"xda论坛下载Xposed:<br/>http://forum.xda-developers.com/xposed<br><br/>版本: ";
			// Any exception from the lookup, such as the package not being found, is swallowed and
			// the fallback is appended instead.
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						"my.zenberio.timeunlock", 0);
				about += pi.versionName;
			} catch (Exception ignored) {
				about += version;
			}
			about += "<br/>作者: EXAMPLE_AUTHOR<br/>联系: QQ10000001<br/><br/>版本更新: " +
					"http://timeunlock.example/download" +
					"<br/><br/><br/>更新内容:<br/>" +
					"<font color=red>注意：由于没有相关的测试环境，某些版本在部分手机上出现无法开机，请谨慎更新," +
					"遇到无法开机时，强制重启手机，然后在进入第二屏时不停按手机电源键或返回键，感觉到3次短振和一次长振后，会禁" +
					"用所有xposed模块，之后删除有问题的模块，然后删除\"data/data/de.robv.android.xposed.installer/conf/disabled\"" +
					"文件，即可恢复xposed。</font>" +
					"<br/><br/>" +
					"2.0(测试)<br/>" +
					"1、适配华为emui(android5.0+).<br/>" +
					"2、调整密码最小为4位，不够会自动加0.<br/>"+
					"<br/>" +
					"1.9(测试)<br/>" +
					"1、Android5.0、6.0 立即解锁增加密码模式支持(实验功能).<br/>" +
					"2、屏蔽正确密码次数由固定10次改为自定义。<br/>" +
					"<br/>" +
					"1.8(测试)<br/>" +
					"1、Android5.0、6.0 PIN解锁模式增加立即解锁(实验功能).<br/>" +
					"<br/>" +
					"1.7(测试)<br/>" +
					"1、调整Android5.0、6.0的执行过程，这可能导致部分ROM不再被支持！<br/>" +
					"2、新增自我禁用，如果模块导致无法开机尝试强制重启，该功能为实验功能，不一定有效！<br/>" +
					"3、本版本会打印更多的xposed日志，如运行不正常可将日志发送给开发者。<br/>" +
					"<br/>" +
					"1.6<br/>" +
					"1、增加内置密码格式和允许保存密码格式。<br/>" +
					"<br/>" +
					"1.5<br/>" +
					"1、数学运算符增加取整数运算，能更好的支持时间之间的相互运算<br/>" +
					"2、格式列表增加单引号，用于字母常量。数字被单引号包围后仍然会参与数学运算。<br/>" +
					"3、内置密码格式帮助文档。<br/>" +
					"4、进入主界面需要输入与密码格式对应的密码。<br/>" +
					"5、支持Android6.0(测试)<br/>";
			// Uses a fresh instance, so the static method needs no existing dialog.
			new HelpDialog(context).showHelp("关于", about);
		}
	}

	/**
	 * Inflates the help layout, renders the summary as HTML so tags like br and font take effect,
	 * and shows a dialog with one button.
	 */
	public final void showHelp(String title, String summary) {
		View v = LayoutInflater.from(context).inflate(R.layout.help_dialog, null);
		TextView infoView = (TextView) v.findViewById(R.id.help_dialog_infoview);
		infoView.setText(Html.fromHtml(summary));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(v);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton("确定", null);
		dialog = builder.create();
		dialog.show();
	}

}
