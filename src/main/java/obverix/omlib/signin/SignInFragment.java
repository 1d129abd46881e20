package obverix.omlib.signin;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.ArrayList;

import obverix.longdan.AuthResponse;
import obverix.omlib.api.OmletApiManager;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.exception.AuthenticationException;
import obverix.omlib.service.OmlibService;
import obverix.omlib.service.connection.ResultCallback;
import obverix.omlib.ResourceUtil;

public class SignInFragment extends Fragment
{
    OmletApiManager apiManager;
    WebView webView;

    private AsyncTask<Void, Void, Void> loginTask;

    String authCode;
    String accessKey;

    /**
     * partner, ssoType, ssoToken and flow come from the fragment arguments in onCreateView and are
     * forwarded to startAuth.
     */
    String partner;

    String ssoType;
    String ssoToken;
    String flow;

    SignInActivityCallbacks callbacks;

    // only SSO types listed here may pass their token on
    final Boolean isPartnerAllowed(final String ssoType, final String ssoToken)
    {
        // A missing type or token means no SSO. For example, ssoType bdgamesdk with a token
        // passes, and any other type is refused.
        if( ssoType == null || ssoToken == null )
            return false;

        final String whitelist[] = { "bdgamesdk" };
        for( final String allowedType : whitelist )
        {
            if( allowedType.equals(ssoType) )
                return true;
        }

        return false;
    }

    public void startLogin()
    {
        if( loginTask != null )
        {
            // A task from an earlier redirect is cancelled before the new one is created.
            loginTask.cancel(true);
        }

        loginTask = new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog;
            // Set on failure so that onPostExecute, which still runs after the error was reported,
            // does not also report success.
            boolean failed;
            @Override
            protected Void doInBackground(Void... params)
            {
                try {
                    ((OmlibService) apiManager.getApi()).getClient().auth.confirmAuth(getActivity(), authCode, accessKey, "");
                } catch (AuthenticationException e) {
                    failed = true;
                    Log.e("SignInFragment", "Error authenticating", e);
                    // Failure is reported on the UI thread right away: the dialog closes, the
                    // activity gets ACCESS_CODE_INVALID, and a toast is shown.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            callbacks.onSignInError(OmletApiManager.Error.ACCESS_CODE_INVALID);
                            Toast.makeText(getActivity(), ResourceUtil.getStringId(getActivity(), "oml_auth_error"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                progressDialog.cancel();
                // A failed confirmation was reported in doInBackground.
                if (!failed) {
                    callbacks.onSignInSuccess();
                }
            }

            @Override
            protected void onPreExecute() {
                // Shows a non-cancelable, indeterminate dialog on the UI thread before the
                // background confirmation starts.
                progressDialog = ProgressDialog.show(getActivity(), getString(ResourceUtil.getStringId(getActivity(), "oml_logging_in")), getString(ResourceUtil.getStringId(getActivity(), "oml_please_wait")), true, false);
            }
        };

        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // using the serial default.
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // Fails at attach time when the activity cannot receive the sign-in results.
            callbacks = (SignInActivityCallbacks) activity;
        }
        catch( ClassCastException e )
        {
            throw new ClassCastException(activity.toString()
                    + " must implement SignInActivityCallbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        apiManager = OmletApiManager.getInstance();
        // Binding starts here and is undone in onDestroy. The callback below runs on the service
        // thread once the service is available.
        apiManager.connect2(getActivity());
        apiManager.runWithService(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final OmlibService omlib = (OmlibService)result;
                //check to see if we already have an account
                if (omlib.getClient().auth.getAccount() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), ResourceUtil.getStringId(getActivity(), "oml_already_have_account"), Toast.LENGTH_SHORT).show();
                            callbacks.onSignInSuccess();
                        }
                    });
                    return;
                }

                try
                {
                    ArrayList<String> applications = new ArrayList<>();
                    // Arcade is always requested; the chatscope argument set to true adds
                    // OmletChat.
                    applications.add("Arcade");
                    Bundle args = getArguments();
                    if (args != null) {
                        boolean chatscope = args.getBoolean("chatscope", false);
                        if (chatscope) {
                            applications.add("OmletChat");
                        }
                    }

                    final AuthResponse init;
                    // SSO type and token are passed only for allowed types; otherwise both are
                    // sent as null, while partner and flow are still sent.
                    if( isPartnerAllowed(ssoType, ssoToken) )
                        init = omlib.getClient().auth.startAuth("embedded://auth", applications, partner, ssoType, ssoToken, flow);
                    else
                        init = omlib.getClient().auth.startAuth("embedded://auth", applications, partner, null, null, flow);


                    if(init.status.equals("SIGNED_IN"))
                    {
                        // SIGNED_IN means no web page is needed: the details are completed
                        // directly and success is posted to the UI thread.
                        omlib.getClient().auth.completeAuth(init.details);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onSignInSuccess();
                            }
                        });
                    }
                    else
                    {
                        final Uri uri = Uri.parse(init.url);
                        // Saved for startLogin, which sends it back together with the code from
                        // the redirect.
                        accessKey = uri.getQueryParameter("k");

                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                // WebView calls must happen on the UI thread, hence the post from
                                // the service thread.
                                webView.loadUrl(init.url);
                            }
                        });
                    }

                }
                catch (AuthenticationException e)
                {
                    Log.e("SignInFragment", "Error authenticating", e);
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            // Errors while starting auth are reported as UNKNOWN, unlike
                            // confirmation failures, which report ACCESS_CODE_INVALID.
                            callbacks.onSignInError(OmletApiManager.Error.UNKNOWN);
                        }
                    });
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        if (getArguments() != null) {
            ssoType = getArguments().getString("sso_type");
            ssoToken = getArguments().getString("sso_token");

            partner = getArguments().getString("partner");

            flow = getArguments().getString("flow");
        }


        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "oml_sign_in_fragment_layout"), parent, false);
        webView = (WebView)rootView.findViewById(ResourceUtil.getViewId(getActivity(), "webview"));


        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the sign-in page loaded from startAuth.
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if( url.startsWith("embedded://auth") )
                {
                    Uri uri = Uri.parse(url);
                    authCode = uri.getQueryParameter("code");
                    startLogin();
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here stops the service thread, so callbacks still waiting for the service are
        // dropped.
        apiManager.disconnect2(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        apiManager.runWithService(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final OmlibService omlib = (OmlibService)result;
                // Posted to the service thread, so it runs only once the service is bound;
                // onResume switches the Idp connection back on.
                omlib.getClient().disableConnection(LongdanClient.ConnectionType.Idp);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        apiManager.runWithService(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final OmlibService omlib = (OmlibService)result;
                omlib.getClient().enableConnection(LongdanClient.ConnectionType.Idp);
            }
        });
    }

}
