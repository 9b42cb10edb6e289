/*
 * Posted to the UI thread by MagLibIndexTask to load server-supplied header HTML into the header
 * web view.
 */
package unnamed;

final class HeaderHtmlLoader implements Runnable
{
	private MagLibIndexTask owner;

	private final String html;
	
	HeaderHtmlLoader(MagLibIndexTask owner, String html)
	{
		this.owner = owner;
		this.html = html;
	}
	
	@Override
	public final void run() 
	{
		owner.view.headerWebView.loadValnomexHtmlData(false, html);
	}
}
