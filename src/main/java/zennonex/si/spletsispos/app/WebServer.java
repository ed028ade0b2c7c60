/*
 * Runs an embedded HTTP and WebSocket server on the till so waiters' devices can sign in, fetch
 * setup data, build and change invoices and orders, and confirm payment. serveHttp lets /signin
 * through without a token and checks every other request's securityToken parameter against the
 * value kept in shared preferences. It then dispatches by URI prefix to handlers that use the
 * injected business objects and answer with JSON from the shared objectMapper, carrying the
 * outcome in the RestResponse status rather than the HTTP status. Deferred work is posted to the
 * static mainHandler thread. Clients hear about results through the static webSockets list, while
 * the till's own screens are told through broadcast Intents.
 */
package zennonex.si.spletsispos.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import orm.EntityRegistry;
import orm.BlagajnaInstanceKey;
import mapping.EntityInfo;

import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.CenaXO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaPopustaE;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.TaxRate;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.racun.OdprtiRacuniAdapter;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.RacunFragment;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.service.dao.IdenDAOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;

public class WebServer extends NanoWSD {

	/**
	 * Preference key for the table layout, stored as the raw text a client posts to
	 * /update-omizja. /init-data sends it back, defaulting to "[]".
	 */
	public static final String PREF_OMIZJA = "pref_as_server_omizje";

	/** The server the AsServer settings started, if any. */
	static WebServer server;

	/**
	 * Shared across instances: each new WebServer quits the previous looper and replaces this
	 * handler. Posted tasks therefore run one at a time on the newest background thread.
	 */
	static Handler mainHandler;
	/**
	 * Shared by every handler and by the static notify methods; it is configured once in the
	 * static block below.
	 */
	public static ObjectMapper objectMapper;
	static {
        // Dates are written as strings in the dd.MM.yyyy HH:mm:ss SSS pattern instead of
        // timestamps. Unknown JSON properties from clients are ignored, beans without properties
        // serialize as empty objects, and null fields are left out of the output.
        objectMapper = new ObjectMapper();
        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        objectMapper.setDateFormat(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss SSS"));
        objectMapper.setLocale(new Locale("sl", "si"));
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
	}

	/**
	 * These fields are filled by the injection call in the constructor. The request handlers rely
	 * on them, so they must be set before start() serves anything.
	 */
	@Inject
	SQLiteOpenHelper sqLiteOpenHelper;
	@Inject
	SifrantBO sifrantBO;
	@Inject
	IdentCenaBO identCenaBO;
	@Inject
	IdentBO identBO;
	@Inject
	IdentDAO identDAO;
	@Inject
	RacunBO racunBO;
	@Inject
	VodenjeIzmenInDnevnikBO dnevnikBO;
	@Inject
	UporabnikBO uporabnikBO;
	/**
	 * Shared secret that clients must send as the securityToken parameter. It stays empty until
	 * the constructor reads or creates it, and /signin hands it out.
	 */
	String securityToken = "";
	
	/**
	 * Injection runs first so the handlers have their business objects. Any background thread from
	 * an earlier instance is then stopped with quitSafely, which lets messages that are already
	 * due finish, before a fresh HandlerThread replaces mainHandler.
	 */
	public WebServer(int port) {
	     super(port);

	     ((BlagajnaPos) BlagajnaPos.getAppContext()).inject(this);

	     if (mainHandler != null) {
	         mainHandler.getLooper().quitSafely();
	     }
	     HandlerThread handlerThread = new HandlerThread("WSOddaljenoNarocanje");
	     handlerThread.start();

	     mainHandler = new Handler(handlerThread.getLooper());

	     SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
	     // A token is created only when the preference is missing. Otherwise the stored one is
	     // reused, so clients that signed in earlier keep working after the server restarts.
	     if (!sharedPreferences.contains("pref_as_server_security_token")) {
	 		
    		SharedPreferences.Editor editor = sharedPreferences.edit();
	        // Thirteen characters are drawn uniformly by SecureRandom from this 62-character
	        // alphabet of digits and upper- and lower-case letters. That gives about 77 bits of
	        // randomness (13 × log2 62 ≈ 13 × 5.95).
	        String alphaNumeric = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertzuiopasdfghjklyxcvbnm";
	        StringBuilder builder = new StringBuilder(13);
	        Random rnd = new SecureRandom();
	        for (int i = 0; i < 13; i++) {
	           builder.append(alphaNumeric.charAt(rnd.nextInt(alphaNumeric.length())));
	        }

	        securityToken = builder.toString();
	        editor.putString("pref_as_server_security_token", securityToken);
	        // apply() writes the preference asynchronously. securityToken already holds the value,
	        // so this instance does not depend on the write finishing.
	        editor.apply();
	     } else {
	        securityToken = sharedPreferences.getString("pref_as_server_security_token", "");
	     }
	}

    /**
     * Starts the server for the waiters' devices on the set port when enabled is true, otherwise
     * stops it (the AsServer settings).
     */
    public static synchronized void applySettings(boolean enabled) {
        // Any running server is stopped and dropped first. Calling with false therefore just shuts
        // it down, and calling with true restarts it on the current port.
        if (server != null) {
            server.stop();
            server = null;
        }
        if (enabled) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
            // The port is stored as a string preference, with 8080 used when none is set. A
            // non-numeric value makes parseInt throw out of this method.
            server = new WebServer(Integer.parseInt(sharedPreferences.getString("pref_as_server_ip_port", "8080")));
            // If start() fails, for example because the port is already bound, the failure is
            // logged and server stays null, so the next call does not try to stop it.
            try {
                server.start();
            } catch (IOException e) {
                Log.e("WebServer", "start", e);
                server = null;
            }
        }
    }

    @Override
    public WebSocket openWebSocket(IHTTPSession session) {
	    // Every socket NanoWSD opens is registered in the static webSockets list, which the
	    // broadcast and notify methods iterate. WsdSocket.onClose removes it again.
	    WsdSocket wsS = new WsdSocket(session);
	    WebServer.webSockets.add(wsS);

        return wsS;
    }

    /**
     * Minimal socket: it logs when it opens, unregisters itself on close, and echoes each text
     * frame back with " to you" appended. Pongs and I/O exceptions are ignored.
     */
    public static class WsdSocket extends WebSocket {

        public WsdSocket(NanoHTTPD.IHTTPSession handshakeRequest) {
            super(handshakeRequest);
        }

        @Override
        public void onOpen() {
            Log.d("WebServer", ">> WEBSSOCKET: isOpen");
        }

        @Override
        public void onClose(WebSocketFrame.CloseCode closeCode, String reason, boolean initiatedByRemote) {
            try {
                // remove returns false when the socket was never registered or was already
                // removed; that case is only logged.
                boolean removed = webSockets.remove(this);
                if (removed) {
                    Log.d("WebServer", ">> WEBSSOCKET: Removing SUCCESS currentSize: " + webSockets.size());
                } else {
                    Log.d("WebServer", ">> WEBSSOCKET: Removing FAILD currentSize: " + webSockets.size());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocketFrame webSocketFrame) {
            try {
                // For a frame with the text "ping", the client receives "ping to you".
                send(webSocketFrame.getTextPayload() + " to you");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPong(WebSocketFrame webSocketFrame) {

        }

        @Override
        public void onException(IOException e) {

        }
    }

	/**
	 * CopyOnWriteArrayList lets the send loops iterate a snapshot while sockets are added or
	 * removed from other threads, without a ConcurrentModificationException.
	 */
	public static List<WebSocket> webSockets = new CopyOnWriteArrayList<WebSocket>();
    /**
     * Static entry point for code that holds a WebServer. The instance is needed because
     * confirmation uses its injected business objects.
     */
    public static void invokePotrdiRacun(WebServer ws, RacunVO racunVO, Integer uporabnikId, Integer oldId) {
	    ws.notifyRacunConfirmed(racunVO, uporabnikId, oldId);
    }

    @Override
    public Response serveHttp(IHTTPSession session) {
        Method method = session.getMethod();
        String uri = session.getUri();

        // /signin is checked before the token because it is how a client obtains the token in the
        // first place.
        if (uri.startsWith("/signin")) {
            return handleSignin(session, method);
        }

        // Only the first securityToken value is compared. A request with no value gets the
        // missing-parameter error rather than access denied.
        List<String> regUserParts = session.getParameters().get("securityToken");
        if (regUserParts == null || regUserParts.size() == 0) {
            RestResponse resp = RestResponse.FAILD();
            resp.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));

            String data = JsonStatics.toJson(objectMapper, resp);
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
        }

        String requestToken = regUserParts.get(0);
        // Routing below uses prefix matching, so /login-extra is still handled as /login. Anything
        // unmatched gets an "Unimplemented mapping" failure that names the URI.
        if (!securityToken.equals(requestToken)) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.remote_ordering_access_denied));
        }

        // /init-data
        if (uri.startsWith("/init-data")) {
            return initData(session);
        } else if (uri.startsWith("/login")) {
            return handleLogin(session, method);
        } else if (uri.startsWith("/get-cena")) {
            return getIdentCena(session);
        } else if (uri.startsWith("/racun")) {
            return handleRacun(session, method, uri);
        } else if (uri.startsWith("/narocilo")) {
            return handleNarocilo(session, method, uri);
        } else if (uri.startsWith("/update-omizja")) {
            return updateOmizja(session);
        } else if (uri.startsWith("/get-odprte-racune")) {
            return getOdprteRacune(session);
        } else {
            RestResponse resp = RestResponse.FAILD();
            resp.setErrorKey("Unimplemented mapping: " + uri);
            String data = JsonStatics.toJson(objectMapper, resp);
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
        }
    }

    /**
     * Sends the message directly on the calling thread, unlike broadcastMessage, which posts the
     * work to mainHandler.
     */
    public static void invokeBroadcastMessage(String message) {
	    sendToAllSockets(message);
    }

    /**
     * Does nothing when no socket is open or no server has created mainHandler yet. In those cases
     * the message is dropped, not queued.
     */
    public static void broadcastMessage(final String message) {
	    if (!webSockets.isEmpty()) {
	        if (mainHandler != null) {
                mainHandler.post(new MiscTaskRunnable(message, 3));
            }
        }
    }

    public static void invokeEmptyPotrdiRacun() {
	    notifyEmpty();
    }

    private static void notifyEmpty() {
    }

    /**
     * Tells the till's screens to remove the invoice with a REMOVE broadcast carrying oldId. It
     * then sends every socket a success message with action racunPotrjen, oldRacunId and racunVO's
     * id, the same shape as a confirmation message. A failing broadcast is printed and does not
     * stop the socket messages.
     */
    private static void notifyRacunDeleted(Integer oldRacunId, final RacunVO racunVO) {

        try {
            Intent intent = new Intent();
            intent.setAction("si.zennonex.racun.ui_narocilo_broadcast_id");
            intent.putExtra("action", "REMOVE");
            intent.putExtra("oldId", oldRacunId);

            BlagajnaPos.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final RestResponse response = RestResponse.SUCCESS();

        response.map().add("oldRacunId", oldRacunId);
        response.map().add("action", "racunPotrjen");
        // racunVO must not be null here, since its invoice id is read for the message.
        response.map().add("racunId", racunVO.getRacun().getId());

        for (WebSocket socket : webSockets) {
            try {
                // The message is serialized again for each socket. A failed send is printed and
                // the loop goes on with the remaining sockets.
                socket.send(JsonStatics.toJson(objectMapper, response));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the invoice as confirmed through RacunActivity.shraniRacun, treating it as an existing
     * order when it already has an id. Only a successful save adds the oldRacunId, action and
     * racunId entries and sends the REMOVE broadcast. The response is then sent to every open
     * socket whether the save succeeded or failed.
     */
    private void notifyRacunConfirmed(final RacunVO racunVO, Integer userId, Integer oldRacunId) {
        final boolean narocilo = racunVO.getRacun().getId() != null;

        // The callback passed to shraniRacun is empty, so this path reacts to the save only
        // through the returned response.
        FiscalPotrdiRacun.IRacunPotrjenInPoslan racunContext = () -> { };

        final RestResponse response = RacunActivity.shraniRacun(racunVO, RacunTipShranjevanjaE.POTRDI, narocilo, racunBO, dnevnikBO, uporabnikBO, racunContext, null, userId);
        if (RestResponse.STATUS_SUCCESS.equals(response.getStatus())) {
            response.map().add("oldRacunId", oldRacunId);
            response.map().add("action", "racunPotrjen");
            response.map().add("racunId", racunVO.getRacun().getId());

            try {
                Intent intent = new Intent();
                intent.setAction("si.zennonex.racun.ui_narocilo_broadcast_id");
                intent.putExtra("action", "REMOVE");
                intent.putExtra("oldId", oldRacunId);

                BlagajnaPos.getAppContext().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (WebSocket socket : webSockets) {
            try {
                socket.send(JsonStatics.toJson(objectMapper, response));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * racunVO is read for its id, so callers must pass the invoice as it was loaded before
     * deletion.
     */
    public static void invokeIzbrisiRacun(Integer oldId, RacunVO oldVoForPrint) {
        notifyRacunDeleted(oldId, oldVoForPrint);
    }


    /**
     * A failing socket is printed and skipped, so it does not stop delivery to the others.
     */
    private static void sendToAllSockets(String message) {
	    for (WebSocket socket : webSockets) {
            try {
                socket.send(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are still sent with HTTP 200. Clients must read the status and errorKey in the JSON
     * body.
     */
    private Response errorResponse(String message) {
        RestResponse resp = RestResponse.FAILD();
        resp.setErrorKey(message);
        String data = JsonStatics.toJson(objectMapper, resp);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Only /narocilo/oddaj and /narocilo/set-status are handled. Any other path under /narocilo
     * reports a missing request parameter.
     */
    public Response handleNarocilo(IHTTPSession session, Method method, String uri) {
	    if (uri.startsWith("/narocilo/oddaj")) {
	        return oddajNarocilo(session);
        } else if (uri.startsWith("/narocilo/set-status")) {
            return spremeniStatusNarocila(session);
        }

	    return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
    }

    /**
     * Looks up an active user by the PIN in the posted Uporabnik JSON. It then calls
     * dnevnikBO.imamOdprtoPravilnoIzmeno with the device id, the user's id and the journal
     * settings from AppBO, and any error recorded in lastError is returned instead of the user. A
     * missing body or an unmatched PIN falls through to the PIN error at the end.
     */
    private Response handleLogin(IHTTPSession session, Method method) {
	    final String postData = getPostData(session);
	    if (postData != null) {
	        String[] pinArgs = new String[2];
	        // The same PIN fills both placeholders so it can match either the pin_koda column or
	        // the pin_manager column.
	        pinArgs[1] = pinArgs[0] = JsonStatics.fromJson(objectMapper, postData, Uporabnik.class).getPinKoda();
	        EntityRegistry modelInfo = BlagajnaInstanceKey.registry;
	        // The query goes straight to SQLite using the table name from the entity registry,
	        // wrapped in single quotes. The PIN is bound as a selection argument.
	        SQLiteDatabase readableDatabase = sqLiteOpenHelper.getReadableDatabase();
	        EntityInfo tableInfo = modelInfo.forClass(Uporabnik.class);
	        // active user whose PIN or manager PIN matches
	        final Uporabnik uporabnik = (Uporabnik) orm.DatabaseHelpers.firstEntity(readableDatabase.query(false,
	                "'" + tableInfo.getTable() + "'", null, "(pin_koda = ? OR pin_manager = ?) and status = 1", pinArgs,
	                null, null, null, null), tableInfo, true);

            // A null result means no active user has this PIN, which leads to the PIN error below.
            if (uporabnik != null) {
                LastError lastError = new LastError();
                dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), uporabnik.getId(),
                        AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), lastError);

                if (lastError.hasError()) {
                    RestResponse response = RestResponse.FAILD();
                    response.setErrorKey(lastError.getLastError());
                    String data = JsonStatics.toJson(objectMapper, response);

                    return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
                }


                RestResponse response = RestResponse.SUCCESS();
                response.setData(uporabnik);
                String data = JsonStatics.toJson(objectMapper, response);

                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
            }
        }


        RestResponse response = RestResponse.FAILD();
        response.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.remote_ordering_pin_error));
        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Needs no token. The posted Uporabnik's password must equal the pref_as_server_security
     * preference; on success the till name, company name and security token are returned.
     */
    private Response handleSignin(IHTTPSession session, Method method) {
	    final String postData = getPostData(session);
		RestResponse response = RestResponse.SUCCESS();
		if (postData != null) {
    		Uporabnik uporabnik = JsonStatics.fromJson(objectMapper, postData, Uporabnik.class);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
            String asServerSecurity = sharedPreferences.getString("pref_as_server_security", "");
            // An empty preference rejects every password, because the length check fails before
            // any comparison. With a stored password of "abc", only a posted password of exactly
            // "abc" succeeds.
            if (asServerSecurity.length() > 0 && asServerSecurity.equals(uporabnik.getPassword())) {

                response.map()
                        .add("nazivBlagajne", BlagajnaPos.nazivBlagajne)
                        .add("nazivPodjetja", BlagajnaPos.nazivPodjetja)
                        .add("securityToken", securityToken);
            } else {

                response.setStatus(RestResponse.STATUS_FAILD);
                response.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_signin_failed));
            }
        } else {
            response.setStatus(RestResponse.STATUS_FAILD);
            response.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_signin_failed));
        }
        String data = JsonStatics.toJson(objectMapper, response);
		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
	}

	/**
	 * Dispatches on the sub-path under /racun. /racun/potrdi-racun and
	 * /racun/validate-potrdi-racun have distinct prefixes, so their order does not matter.
	 */
	public Response handleRacun(IHTTPSession session, Method method, String uri) {
	    if (uri.startsWith("/racun/nov")) {
	        return this.novRacun(session);
        } else if (uri.startsWith("/racun/dodaj-postavko")) {
            return this.dodajPostavko(session);
        } else if (uri.startsWith("/racun/get-racun-vo")) {
            return this.getRacunVO(session);
        } else if (uri.startsWith("/racun/potrdi-racun")) {
            return this.potrdiRacun(session);
		} else if (uri.startsWith("/racun/validate-potrdi-racun")) {
			return this.validatePotrdiRacun(session);
        } else if (uri.startsWith("/racun/izbrisi-racun")) {
	        return this.izbrisiRacun(session);
        }

        // Unknown /racun paths get a bare {"statusKoda":1} object instead of a RestResponse.
        HashMap<String, Integer> standardResponse = new HashMap<String, Integer>();
        standardResponse.put("statusKoda", 1);

        String data = JsonStatics.toJson(objectMapper, standardResponse);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Loads one page of open invoices (narocila is false) for the given user. Each row is
     * rewritten for display before the same page object is returned.
     */
    public DBPage<Racun> pregledOdprtihRaunovInNarocil(Integer uporabnikId, int page, int size) {
        final boolean narocila = false;

        // racunBO is cast to RacunBOImpl here, so any other RacunBO implementation would fail with
        // a ClassCastException.
        final DBPage<Racun> odprtiRacuniPage = ((RacunBOImpl) racunBO).findAllOdprteRacune(uporabnikId, new DBPageRequest(page, size), narocila);

        final List<Racun> odprtiRacuniContent = odprtiRacuniPage.getContent();
        if (odprtiRacuniContent.size() > 0) {
            for (Racun r : odprtiRacuniContent) {
                String stNaroc = r.getStevilkaRacuna();

                // Up to two leading @@ markers are stripped. Both "@@Nar#4" and "@@@@Nar#4" become
                // "Nar#4", while a third marker would remain.
                if (stNaroc.startsWith("@@")) {
                    stNaroc = stNaroc.substring(2);

                    if (stNaroc.startsWith("@@")) {
                        stNaroc = stNaroc.substring(2);
                    }
                }

                r.setStevilkaRacuna(stNaroc);
                // The note field is overwritten with the value getBlagajnik returns for the
                // creating user, and clients read that value from opomba.
                r.setOpomba(OdprtiRacuniAdapter.getBlagajnik(uporabnikBO, r.getUserKre()));
            }

        }

        return odprtiRacuniPage;
    }

    /**
     * page, pageSize and userId are all required. A userId of -1 is passed on as null, "7" as 7,
     * and non-numeric text makes parseInt throw.
     */
    public Response getOdprteRacune(IHTTPSession session) {
        List<String> page = session.getParameters().get("page");
        List<String> pageSize = session.getParameters().get("pageSize");
        List<String> userId = session.getParameters().get("userId");

        if (page == null || page.size() == 0 || pageSize == null || pageSize.size() == 0 || userId == null || userId.size() == 0) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        int p = Integer.parseInt(page.get(0));
        int ps = Integer.parseInt(pageSize.get(0));
        Integer uporabnikId = Integer.parseInt(userId.get(0)) == -1 ? null : Integer.parseInt(userId.get(0));

        RestResponse response = RestResponse.SUCCESS();

        DBPage<Racun> odprtiRacuniPage = pregledOdprtihRaunovInNarocil(uporabnikId, p, ps);

        // The page is serialized to a JSON string, and that string is stored as data. Clients
        // therefore get it double-encoded and must parse data a second time.
        String data = JsonStatics.toJson(objectMapper, odprtiRacuniPage);
        response.setData(data);


        data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Returns the setup data clients need, together with the settings, the stored table layout and
     * the names. An empty BlagajnaPos.getData() yields the uninitialized-server error instead.
     */
    public Response initData(IHTTPSession session) {

		RestResponse response = RestResponse.SUCCESS();

		if (BlagajnaPos.getData().isEmpty()) {
			response.setStatus(RestResponse.STATUS_FAILD);
			response.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_uninitialized_server));
		} else {
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
		    // omizja goes out as a JSON string, not a parsed array, because it is stored as raw
		    // text.
		    String omizja = sharedPreferences.getString(PREF_OMIZJA, "[]");


			response.map()
					.add("data", BlagajnaPos.getData())
					.add("nastavitve", BlagajnaPos.getNastavitve())
                    .add("omizje", omizja)
					.add("nazivBlagajne", BlagajnaPos.nazivBlagajne)
					.add("nazivPodjetja", BlagajnaPos.nazivPodjetja)
			;
		}

		String data = JsonStatics.toJson(objectMapper, response);

		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
	}

	/**
	 * Returns the price in effect now for the identId item. updatePostavkoRacuna reads index 0 of
	 * its cena array as cena and index 1 as cenaZDdv.
	 */
	public Response getIdentCena(IHTTPSession session) {
		List<String> cenaId = session.getParameters().get("identId");

		if (cenaId == null || cenaId.size() == 0) {
			return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
		}

		Integer id = Integer.parseInt(cenaId.get(0));
		CenaXO cenaXO = this.identCenaBO.getTrenutnaCena(id, new Date());
		// The price is also printed to standard output through JsonForDesktop, separately from the
		// reply.
		System.out.println("cenaXO:\n\t" + JsonForDesktop.toJson(cenaXO));
		RestResponse response = RestResponse.SUCCESS();
		response.setData(cenaXO);

		String data = JsonStatics.toJson(objectMapper, response);

		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
	}

    /**
     * Deletes an invoice only when it exists and its status is still ODPRT. Otherwise the matching
     * error is returned and nothing changes.
     */
    public Response izbrisiRacun(IHTTPSession session) {
        List<String> racunId = session.getParameters().get("racunId");

        if (racunId == null || racunId.size() == 0) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        Integer id = Integer.parseInt(racunId.get(0));


        String errorCode = null;

        // The invoice is loaded before deletion, so the runnable posted below still has its data
        // afterwards.
        RacunVO racunXO = this.racunBO.findRacunVO(id);

        if (racunXO == null) {
            errorCode = BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_racun_not_found);
        } else if (!StatusRacunE.ODPRT.getValue().equals(racunXO.getRacun().getStatus())) {
            errorCode = BlagajnaPos.getAppContext().getString(R.string.remote_ordering_invoice_delete_denied);
        }

        RestResponse response = null;
        if (errorCode != null) {
            response = RestResponse.FAILD();
        } else {
            response = RestResponse.SUCCESS();
        }


        if (errorCode != null) {
            response.setErrorKey(errorCode);
        } else {
            racunBO.izbrisiRacun(id);

            // The follow-up runs later on mainHandler's thread, so the HTTP reply does not wait
            // for it.
            WorldlineTimCallbackRunnable runnable = new WorldlineTimCallbackRunnable(3, id, racunXO);
            mainHandler.post(runnable);
        }

        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * With print=true, a closed invoice is still returned. Without it only open invoices are
     * returned, and a closed one gets the already-closed error. Only the exact text "true" counts
     * as print.
     */
    public Response getRacunVO(IHTTPSession session) {
        List<String> racunId = session.getParameters().get("racunId");
        List<String> print = session.getParameters().get("print");

        if (racunId == null || racunId.size() == 0) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        Integer id = Integer.parseInt(racunId.get(0));
        final boolean printRacun = (print != null && print.size() > 0 && "true".equals(print.get(0)));

        String errorCode = null;

        RacunVO racunXO = this.racunBO.findRacunVO(id);

        if (racunXO == null) {
            errorCode = BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_racun_not_found);
        } else if (!printRacun && !StatusRacunE.ODPRT.getValue().equals(racunXO.getRacun().getStatus())) {
            errorCode = BlagajnaPos.getAppContext().getString(R.string.remote_ordering_order_already_closed);
        }

        RestResponse response = null;
        if (errorCode != null) {
            response = RestResponse.FAILD();
        } else {
            response = RestResponse.SUCCESS();
        }


        if (errorCode != null) {
            response.setErrorKey(errorCode);
        } else {
            response.setData(racunXO);
        }

        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Marks the order as prepared and returns its id. It tells the till's screens with a CHANGE
     * broadcast carrying both the requested id and the id read after saving. An exception while
     * saving becomes the status-change error, and an id that is not found gets the already-changed
     * error.
     */
    public Response spremeniStatusNarocila(IHTTPSession session) {
	    RestResponse response = RestResponse.SUCCESS();

        List<String> racunId = session.getParameters().get("racunId");

        if (racunId == null || racunId.size() == 0) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        Integer id = Integer.parseInt(racunId.get(0));

        RacunVO racunXO = this.racunBO.findRacunVO(id);
	    if (racunXO != null) {
	        try {
                spremeniNarociloNaPripravljeno(racunXO);
                response.setData(racunXO.getRacun().getId());

                try {
                    Intent intent = new Intent();
                    intent.setAction("si.zennonex.racun.ui_narocilo_broadcast_id");
                    intent.putExtra("action", "CHANGE");
                    intent.putExtra("oldId", id);
                    intent.putExtra("racunId", racunXO.getRacun().getId());
                    BlagajnaPos.getAppContext().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                response.setStatus(RestResponse.STATUS_FAILD);
                response.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_spremeni_status_narocila));
                e.printStackTrace();
            }
        } else {
            response.setStatus(RestResponse.STATUS_FAILD);
            response.setErrorKey(BlagajnaPos.getAppContext().getString(R.string.remote_ordering_invoice_already_chnaged));
        }

        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);

    }

    // Marks an order as prepared by appending '#' to its number.
    private void spremeniNarociloNaPripravljeno(RacunVO racunXO) {
        // Nothing happens when the number already ends with '#', so repeated calls have no further
        // effect. "@@Nar#4" becomes "@@Nar#4#" once and stays that way; only then is the invoice
        // saved and the order's notes cleared.
        if (!racunXO.getRacun().getStevilkaRacuna().endsWith("#")) {
            racunXO.getRacun().setStevilkaRacuna(racunXO.getRacun().getStevilkaRacuna() + "#");
            racunBO.shraniRacun(racunXO, RacunTipShranjevanjaE.SAMO_SHRANI, true, BlagajnaPos.prijavljenUporabnikId);
            ((RacunBOImpl) racunBO).clearOpombeIzNarocila(racunXO.getRacun().getId());
        }
    }

    /**
     * The body is stored verbatim. Without a body getPostData gives null, and putString with null
     * removes the key, so /init-data falls back to "[]".
     */
    public Response updateOmizja(IHTTPSession session) {
        String postData = getPostData(session);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).edit();
        editor.putString(PREF_OMIZJA, postData);
        editor.apply();

        RestResponse response = RestResponse.SUCCESS();
        response.setData("");

        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Saves the invoice posted as JSON as an order for the table given in omizje and the user
     * given in user, then returns it.
     */
    public Response oddajNarocilo(IHTTPSession session) {
        List<String> omizje = session.getParameters().get("omizje");
        List<String> userId = session.getParameters().get("user");

        if (omizje == null || omizje.size() == 0 || userId == null || userId.size() == 0) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        String ajdiOmizje = omizje.get(0);
        Integer uporabnikId = Integer.parseInt(userId.get(0));

        RacunVO racunXO = getRacunFromPostData(session);

        shraniNarocilo(racunXO, ajdiOmizje, uporabnikId);

        RestResponse response = RestResponse.SUCCESS();
        response.setData(racunXO);

        // Setting blagajnik after setData still reaches the client, because the same object is
        // only serialized on the next line.
        racunXO.setBlagajnik(OdprtiRacuniAdapter.getBlagajnik(uporabnikBO, racunXO.getRacun().getUserKre()));

        String data = JsonStatics.toJson(objectMapper, response);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    private void shraniNarocilo(final RacunVO racunXO, String fkOmizjaId, Integer uporabnikId) {
        String akronim = "@@Nar#" + fkOmizjaId;
        if (akronim.length() > 35) {
            akronim = akronim.substring(0, 35);
        }

        final RacunVO vo = racunXO;
        // The id before saving is kept so the broadcast can tell the screens which entry to
        // replace.
        Integer oldId = vo.getRacun().getId();
        vo.getRacun().setStevilkaRacuna(akronim);

        // When the DdvZavezanec setting is not DA, the tax summary is dropped before
        // RacunFragment.preracunavanje runs. The prepared invoice is then stored.
        if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
            vo.setPovzetekDavkov(null);
        }

        RacunFragment.preracunavanje(vo);

        vo.getRacun().setFkFursElNapravaId(BlagajnaPos.getFkElektronskeNapraveId());


        // An invoice that already has an id is saved as an existing order and broadcast as CHANGE
        // with oldId. One without an id is new and broadcast as ADD.
        final boolean narocilo = vo.getRacun().getId() != null;

        racunBO.shraniRacun(vo, RacunTipShranjevanjaE.SAMO_SHRANI, narocilo, uporabnikId);


        //send broadcast refresh narocilo:
        try {
            // oldId is null only for a new order, where it is filled from the saved id.
            if (oldId == null) {
                oldId = vo.getRacun().getId();
            }

            Intent intent = new Intent();
            intent.setAction("si.zennonex.racun.ui_narocilo_broadcast_id");
            intent.putExtra("racunId", vo.getRacun().getId());

            if (narocilo) {
                intent.putExtra("action", "CHANGE");
                intent.putExtra("oldId", oldId);
            } else {
                intent.putExtra("action", "ADD");
            }

            BlagajnaPos.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or changes one line of the posted invoice for item identId and returns the recalculated
     * invoice. Nothing in this path calls racunBO to save it.
     */
    public Response dodajPostavko(IHTTPSession session) {
	    List<String> identId = session.getParameters().get("identId");
	    List<String> delta = session.getParameters().get("delta");

	    if (identId == null || identId.size() == 0 || delta == null || delta.size() == 0) {
	        return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        final Integer ident = Integer.parseInt(identId.get(0));
        final int delta1 = Integer.parseInt(delta.get(0));

        RacunVO racunVO = getRacunFromPostData(session);

        updatePostavkoRacuna(racunVO, ident, delta1);

        RestResponse response = RestResponse.SUCCESS();
        response.setData(racunVO);
        String data = JsonStatics.toJson(objectMapper, response);


        // The body is encoded explicitly so the length passed with the response counts bytes, not
        // characters. Each "č" is one char but two UTF-8 bytes.
        byte[] buf = new byte[0];
        try {
            buf = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", bis, buf.length);
    }

    /**
     * Looks up the item and its current price and builds an IdentSelector for it. That selector is
     * compared with one rebuilt from each existing line's stored prices. A match changes that
     * line's quantity, otherwise a new line with quantity 1 is appended, and the totals are
     * recalculated either way.
     */
    public void updatePostavkoRacuna(RacunVO racunVO, Integer identId, int delta1) {
        PostavkaRacunaXO pr = new PostavkaRacunaXO();
        Ident ident = this.identBO.findOne(identId);

        CenaXO cenaXO = identCenaBO.getTrenutnaCena(identId, new Date());
        // Index 0 of the price array goes to cena and index 1 to cenaZDdv, both here and on the
        // new line.
        BigDecimal identCena = cenaXO.getCena()[0];
        BigDecimal identCenaDdv = cenaXO.getCena()[1];

        pr.setCena(identCena);
        pr.setCenaZDdv(identCenaDdv);

        createIdentSelector(pr, ident, cenaXO);
        final IdentSelector nov = pr.getIdentSelector();

        nov.setCena(identCena);
        nov.setCenaZDdv(identCenaDdv);

        // an existing line for the same ident and price only has its quantity changed
        int i = 0;
        // i counts the lines checked before a match. With three lines and a match at index 1, the
        // loop breaks with i = 1 and nothing is appended. With no match, i ends at 3, equals the
        // size, and becomes the new line's position.
        for (PostavkaRacunaXO postavkaRacunaXO : racunVO.getPostavkeRacuna()) {
            // Each line gets a fresh selector holding only its item id and stored prices, so
            // isEqual compares against the prices on the line rather than the current ones.
            final Ident postavkaRacunaIdentFromConfig = new Ident();
            postavkaRacunaIdentFromConfig.setId(postavkaRacunaXO.getFkIdentId());

            IdentSelector identSelectorOld = new IdentSelector(postavkaRacunaIdentFromConfig, postavkaRacunaXO.getCena(), postavkaRacunaXO.getCenaZDdv());
            identSelectorOld.setKolicina(postavkaRacunaXO.getKolicina());
            postavkaRacunaXO.setIdentSelector(identSelectorOld);

            final CenaXO cenaXO2 = new CenaXO();
            cenaXO2.setCena(new BigDecimal[] {postavkaRacunaXO.getCena(), postavkaRacunaXO.getCenaZDdv()});
            identSelectorOld.setCenaXO(cenaXO2);

            if (postavkaRacunaXO.getIdentSelector().isEqual(nov)) {

                // A positive delta increments the matched line's quantity; zero or a negative
                // delta decrements it.
                if (delta1 > 0) {
                    postavkaRacunaXO.inkrementKolicina();
                } else {
                    postavkaRacunaXO.denkrementKolicina(false);
                }

                break;
            }

            i++;
        }

        if (i == racunVO.getPostavkeRacuna().size()) {
            pr.setFkIdentId(nov.getIdent().getId());
            pr.setIdentOpis(nov.getIdent().getIme());
            pr.setSifra(nov.getIdent().getSifra());
            pr.setKolicina(1d);
            pr.setCena(nov.getCena());
            pr.setCenaZDdv(nov.getCenaZDdv());
            pr.setVatRateId(nov.getIdent().getVatRateId());
            pr.setVatTransactionTypeId(nov.getIdent().getVatTransactionTypeId());

            // With a rate id, the percentage and its formatted label come from the tax table
            // through the IdenDAOImpl cast. Without one, a till whose DdvZavezanec is DA throws
            // missing.vat.rate.information and no line is added.
            if (nov.getIdent().getVatRateId() != null) {

                TaxRate taxRate = ((IdenDAOImpl) identDAO).getTaxRate(nov.getIdent().getVatRateId(), nov.getIdent().getVatTransactionTypeId());

                pr.setDdvOdstotek(taxRate.getVatPercentage().doubleValue());
                pr.setDdvOznaka(LocaleUtils.formatVatPercentage(taxRate.getVatPercentage().doubleValue(), Locale.getDefault()));
            } else {
                if (DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
                    throw new RuntimeException("missing.vat.rate.information");
                }
            }

            // cenaSPopustom starts as cenaZDdv only when DdvZavezanec is DA and that price is set.
            if (DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec()) && pr.getCenaZDdv() != null) {
                pr.setCenaSPopustom(pr.getCenaZDdv());
            }

            pr.setPopustOdstotek(null);

            // Only a percentage discount sets popustOdstotek, while any discount sets fkPopustId.
            if (nov.getCenaXO().getPopust() != null) {

                if (VrstaPopustaE.ODSTOTEK.getValue().equals(nov.getCenaXO().getPopust().getVrstaPopusta())) {
                    pr.setPopustOdstotek(nov.getCenaXO().getPopust().getVrednost().doubleValue());
                }

                pr.setFkPopustId(nov.getCenaXO().getPopust().getId());
            }

            pr.setJeExtraLineOdprta(false);

            pr.setIdentSelector(nov);
            // i now equals the old line count, so the new line's position is the end of the list.
            nov.setPozicija(i);

            racunVO.getPostavkeRacuna().add(pr);
        }

        RacunFragment.invoiceCalculation(racunVO);
    }

    /**
     * position is a list index. An index outside the lines makes remove throw
     * IndexOutOfBoundsException before any recalculation.
     */
    public void deletePostavkaRacuna(RacunVO racunVO, int position) {
        racunVO.getPostavkeRacuna().remove(position);

        RacunFragment.invoiceCalculation(racunVO);
    }

    /**
     * The selector starts with quantity 1 at position 0. If pr already has a discount id, the
     * discount found for it is set on cenaXO before cenaXO is attached.
     */
    private void createIdentSelector(PostavkaRacunaXO pr, Ident ident, CenaXO cenaXO) {
        IdentSelector newIdentSelector = new IdentSelector(ident, pr.getCena(), pr.getCenaZDdv());
        newIdentSelector.setKolicina(1d);
        newIdentSelector.setPozicija(0);

        if (pr.getFkPopustId() != null) {
            cenaXO.setPopust(this.identCenaBO.findPopust(pr.getFkPopustId()));

        }
        newIdentSelector.setCenaXO(cenaXO);

        pr.setIdentSelector(newIdentSelector);
    }

    /**
     * Appends a comma after each string, so a set of "a" and "b" gives "a,b," in the set's
     * iteration order.
     */
    private String printKeyset(Set<String> object) {
        StringBuilder builder = new StringBuilder();
        for (String n : object) {
            builder.append(n);
            builder.append(',');
        }

        return builder.toString();
    }

	/**
	 * Reads the raw body that NanoHTTPD's parseBody stores under the postData key. Parse errors
	 * are printed and treated like a missing body, which returns null.
	 */
	private String getPostData(IHTTPSession session) {
        HashMap<String, String> files = new HashMap<String, String>();
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        String postData = files.get("postData");
        if (postData == null) {
            return null;
        }

        // multi-line bodies carry the payload on every second line
        String[] split = postData.split("\\r?\\n");
        StringBuilder builder = new StringBuilder();
        // A single line is kept whole. Otherwise only the odd-indexed lines are joined, so lines
        // a, b, c, d give "bd" and the two lines x, y give "y".
        if (split.length == 1) {
            builder.append(split[0]);
        } else {
            for (int i = 0; i < split.length; i++) {
                if (i % 2 != 0) {
                    builder.append(split[i]);
                }
            }
        }


        return  builder.toString();
	}

    /**
     * The posted body is parsed as a RacunVO with the shared objectMapper, whose configuration
     * ignores unknown properties.
     */
    private RacunVO getRacunFromPostData(IHTTPSession session) {
        RacunVO vo = null;

        String postData = getPostData(session);

        vo = JsonStatics.fromJson(objectMapper, postData, RacunVO.class);

        return vo;
    }

    /**
     * Returns the RacunVO that RacunActivity.odpriNovRacun builds; no racunBO call is made here.
     */
    public Response novRacun(IHTTPSession session) {
        final RacunVO vo = RacunActivity.odpriNovRacun(sifrantBO);

        RestResponse response = RestResponse.SUCCESS();
        response.setData(vo);
        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Runs the same existence and open-state checks as validatePotrdiRacun, then prepares the
     * invoice for payment and posts it to the background thread. The reply only says whether the
     * request was accepted.
     */
    public Response potrdiRacun(IHTTPSession session) {
        List<String> racunId = session.getParameters().get("racunId");
        List<String> vrstaPlacila = session.getParameters().get("vrstaPlacila");
        List<String> userId = session.getParameters().get("userId");

        if (racunId == null || racunId.size() == 0 || vrstaPlacila == null || vrstaPlacila.size() == 0 || userId == null || userId.size() == 0) {
            return errorResponse(BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_missing_request_parameter));
        }

        Integer racunIdInt = Integer.parseInt(racunId.get(0));
        Integer vrstaPlacilaInt = Integer.parseInt(vrstaPlacila.get(0));
        Integer userIdInt  = Integer.parseInt(userId.get(0));

		String errorCode = null;

		RacunVO racunXO = this.racunBO.findRacunVO(racunIdInt);

		if (racunXO == null) {
			errorCode = BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_racun_not_found);
		} else if (!StatusRacunE.ODPRT.getValue().equals(racunXO.getRacun().getStatus())) {
			errorCode = BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_racun_ni_v_odprtem_stanju);
		}

		RestResponse response = null;
		if (errorCode != null) {
			response = RestResponse.FAILD();
		} else {
			response = RestResponse.SUCCESS();
		}


        if (errorCode != null) {
            response.setErrorKey(errorCode);
        } else {
            response.setData("");

            // The invoice gets the till's current prefix, the payment type and the paying user
            // before it is handed on. When DdvZavezanec is not DA, the tax summary is dropped, as
            // in shraniNarocilo.
            racunXO.setPredponaRacuna(BlagajnaPos.predponaRacuna);

            if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
                racunXO.setPovzetekDavkov(null);
            }

            racunXO.getRacun().setVrstaPlacila(vrstaPlacilaInt);
            racunXO.getRacun().setUserKre(userIdInt);

            // For card payments the body may carry one CardTransaction as JSON, which becomes the
            // invoice's only card transaction. An empty or absent body leaves the transactions
            // untouched.
            if (VrstaPlacilaE.isBankCard(vrstaPlacilaInt)) {
                String blankCardJson = getPostData(session);

                if (blankCardJson != null && !blankCardJson.isEmpty()) {
                    CardTransaction cardTransaction = JsonStatics.fromJson(objectMapper, blankCardJson, CardTransaction.class);
                    if (cardTransaction != null) {
                        List<CardTransaction> transactions = new ArrayList<CardTransaction>(1);
                        transactions.add(cardTransaction);

                        racunXO.setCardTransactions(transactions);
                    }

                }
            }

            // TransactionResultRunnable runs later on mainHandler's thread, after this reply has
            // been built, so the reply cannot report its outcome.
            TransactionResultRunnable runnable = new TransactionResultRunnable(this, racunXO, userIdInt, racunIdInt, 1);
            mainHandler.post(runnable);
        }

        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }

    /**
     * Performs potrdiRacun's checks without changing anything. vrstaPlacila and userId must be
     * present but are not parsed, and missing parameters get the fixed text "Napačna zahteva"
     * rather than a resource string.
     */
    public Response validatePotrdiRacun(IHTTPSession session) {
        List<String> racunId = session.getParameters().get("racunId");
        List<String> vrstaPlacila = session.getParameters().get("vrstaPlacila");
        List<String> userId = session.getParameters().get("userId");

        if (racunId == null || racunId.size() == 0 || vrstaPlacila == null || vrstaPlacila.size() == 0 || userId == null || userId.size() == 0) {
            return errorResponse("Napačna zahteva");
        }

        Integer racunIdInt = Integer.parseInt(racunId.get(0));

        String errorCode = null;

        RacunVO racunXO = this.racunBO.findRacunVO(racunIdInt);

        if (racunXO == null) {
            errorCode = BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_racun_not_found);
        } else if (!StatusRacunE.ODPRT.getValue().equals(racunXO.getRacun().getStatus())) {
            errorCode = BlagajnaPos.getAppContext().getString(R.string.blagajna_remote_error_racun_ni_v_odprtem_stanju);
        }

        RestResponse response = null;
        if (errorCode != null) {
            response = RestResponse.FAILD();
            response.setErrorKey(errorCode);
        } else {
            response = RestResponse.SUCCESS();
            response.setData("");
        }


        String data = JsonStatics.toJson(objectMapper, response);

        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", data);
    }
}
