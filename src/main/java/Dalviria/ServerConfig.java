/*
 * Reads a configuration XML string tag by tag through Igicu, keeps selected values in fields, then
 * decides how many engine slots to set up. Unless ENGINE is above 1, or exactly 1 with VCIS_MODEL
 * BUSHIDO, a single slot is built from SDC_ID; otherwise loadSsnEngines fills ssnList, nodeList
 * and clientIdList from the SSN_ENGINES block. isBushidoMode reads vcisModel, so VCIS_MODEL must
 * be parsed before any call to it.
 */
package Dalviria;

import HTTP_URL.Igicu;

public final class ServerConfig {

    
    public String clientId, tin;
    public String databaseName, nameTaxpayer, ssnList[];
    /**
     * The default 3 is always overwritten by the ENGINE tag, since the constructor parses it
     * unconditionally.
     */
    public int engine = 3;
    private String user, serverType, server, vcisDb, mrcVcis, vcisModel, sdcId;
    /**
     * startIndex stays 1 unless the BUSHIDO branch reads START_INDEX; engineEnd is set only by
     * loadSsnEngines in that mode.
     */
    private int sleepTimeMin, startIndex = 1, nodeList[], engineEnd;
    private String clientIdList[];
    
	/**
	 * sleeptimeMin and ENGINE must hold integer text, or Integer.parseInt throws and construction
	 * fails. country must not be null.
	 */
	public ServerConfig(String xml, String country) {
		String db,ssn;
		
		sdcId = Igicu.getTagValue("SDC_ID", xml).replaceAll("99000016", "09000016");
		db = Igicu.getTagValue("DB_PWD", xml);
		db = Igicu.getTagValue("DB_SCHEMA", xml);
		databaseName = Igicu.getTagValue("databaseName", xml);
		user = Igicu.getTagValue("user", xml);
		db = Igicu.getTagValue("email", xml);
		ssn = Igicu.getTagValue("token", xml);
		
		tin = Igicu.getTagValue("TIN", xml);
		ssn = Igicu.getTagValue("MAC", xml);
		sleepTimeMin = Integer.parseInt(Igicu.getTagValue("sleeptimeMin", xml));
		ssn = Igicu.getTagValue("FETCH_COUNT", xml);
		ssn = Igicu.getTagValue("ADRESS", xml);
		ssn = Igicu.getTagValue("PHONE", xml);
		ssn = Igicu.getTagValue("INVOICE_PREFIX", xml);
		ssn = Igicu.getTagValue("SECURITY_KEY", xml);
		ssn = Igicu.getTagValue("MAC_VCIS", xml);
		vcisDb = Igicu.getTagValue("VCIS_DB", xml);
		mrcVcis = Igicu.getTagValue("MRC_VCIS", xml);
		ssn = Igicu.getTagValue("ACCOUNT_ID", xml);
                nameTaxpayer = Igicu.getTagValue("NAME_TAXPAYER", xml);

		ssn = Igicu.getTagValue("DEVICE_ID", xml);
		ssn = Igicu.getTagValue("BRANCHCODE", xml);
		ssn = Igicu.getTagValue("IS_INEZA", xml);
		ssn = Igicu.getTagValue("VCIS_USER_ID", xml);
		ssn = Igicu.getTagValue("VCIS_USER_PWD", xml);
		ssn = Igicu.getTagValue("VCIS_WEB_URL", xml);

		vcisModel = Igicu.getTagValue("VCIS_MODEL", xml);
		ssn = Igicu.getTagValue("ID_COMPANY_BRANCH", xml);
		serverType = Igicu.getTagValue("SERVER_TYPE", xml);
		ssn = Igicu.getTagValue("SECTOR", xml);
		ssn = Igicu.getTagValue("VAT_REGISTERED", xml);
		engine = Integer.parseInt(Igicu.getTagValue("ENGINE", xml));
		ssn = Igicu.getTagValue("VCIS_PWD_KEY", xml);

		clientId = Igicu.getTagValue("ID_CLIENT", xml);
		
		if (country.equals("_GHANA") || country.equals("_BURUNDI")) {
                    int pickHour = Igicu.getTagValueInteger("PICK_HOUR", xml);
                    int endTime = Igicu.getTagValueInteger("END_TIME", xml);

                    String intKey = Igicu.getTagValue("INT_KEY", xml);
                    String QR_URL = Igicu.getTagValue("QR_URL", xml);
                    String SIGN_KEY = Igicu.getTagValue("SIGN_KEY", xml);
                    String COMM_KEY = Igicu.getTagValue("COMM_KEY", xml);
		}
		String engineMachine;
        if ((engineMachine = Igicu.getTagValue("VSDC_ENGINE_HOST_MACHINE",xml))!=null){
            if(engineMachine.contains(".")){
            }
            
        }
		
		

		server = Igicu.getTagValue("server", xml);
		
		// Example: ENGINE 1 with any other VCIS_MODEL gives ssnList [SDC_ID] and nodeList [1] and
		// returns without reading SSN_ENGINES, leaving clientIdList null; ENGINE 0 takes this path
		// even in BUSHIDO mode.
		if (!(engine > 1 || (engine == 1 && isBushidoMode()))) {
			ssnList = new String[1];
			ssnList[0] = sdcId;

			nodeList = new int[1];
			nodeList[0] = 1;
			return;
		}
		if (this.isBushidoMode()) {
			String db_name = Igicu.getTagValue("WEB_DB_NAME", xml);
			String db_user = Igicu.getTagValue("WEB_DB_USER", xml);
			String db_pwd = Igicu.getTagValue("WEB_DB_PWD", xml);
			String db_host = Igicu.getTagValue("WEB_DB_HOST", xml);
                        
			  try {

                            // If one of these reads throws NumberFormatException, the catch drops
                            // it and startIndex keeps whatever it held at that moment, 1 by
                            // default.
                            startIndex = Igicu.getTagValueInteger("START_INDEX", xml);

                            int port1ServerSdc = Igicu.getTagValueInteger("PORT_SERIES_SDC", xml);
                            int port2ServerCis = Igicu.getTagValueInteger("PORT_SERIES_CIS", xml);
                        } catch (NumberFormatException e) {
                        }
                    
		  }
		// Arrays of size ENGINE are used as they are in the normal mode; in BUSHIDO mode
		// loadSsnEngines replaces them with longer ones.
		ssnList = new String[engine];
		nodeList = new int[engine];
		clientIdList = new String[engine];

		loadSsnEngines(xml);

	}

	/**
	 * Splitting on the closing tag leaves one piece per engine, each holding its own SSN, NODE and
	 * ID_CLIENT tags; piece n fills slot n, shifted by startIndex - 1 in BUSHIDO mode. There must
	 * be at least ENGINE pieces or the array read goes out of bounds.
	 */
	private void loadSsnEngines(String xml) {
		String ssn_engine_string = Igicu.getTagValue("SSN_ENGINES", xml);
		String[] ssnEngine = ssn_engine_string.split("</ENGINE>");

		if (this.isBushidoMode()) {

			// Example: START_INDEX 3 and ENGINE 2 give arrays of length 5, i 2 and j 4 (engineEnd
			// is decremented to 4), so slots 2 and 3 get pieces 0 and 1 while slots 0, 1 and 4
			// keep null or 0.
			engineEnd = this.startIndex + engine;
			ssnList = new String[engineEnd];
			nodeList = new int[engineEnd];
			clientIdList = new String[engineEnd];

			System.out.println("SSN_ENGINES " + ssnList.length);

			int i = this.startIndex - 1, j = --engineEnd;

			System.out.println(" i ndahera " + i + " ngarukire " + j);

			for (int k = i; k < j; k++) {
				ssnList[k] = Igicu.getTagValue("SSN", ssnEngine[k - i]);
				nodeList[k] = Igicu.getTagValueInteger("NODE", ssnEngine[k - i]);
				clientIdList[k] = Igicu.getTagValue("ID_CLIENT", ssnEngine[k - i]);
			}
			System.out.println("   SSN_ENGINES.length " + ssnList.length);
			for (int k = i; k < j; k++) {
				System.out.println(k + " ssn " + ssnList[k] + "  NODE  " + nodeList[k]);
			}

			// i + 1 equals the startIndex held on entry, so this leaves it unchanged.
			this.startIndex = i + 1;
			System.out.println("UBWO MFITE " + this.startIndex);
			return;
		}

		for (int j = 0; j < engine; j++) {
			ssnList[j] = Igicu.getTagValue("SSN", ssnEngine[j]);
			nodeList[j] = Igicu.getTagValueInteger("NODE", ssnEngine[j]);
			clientIdList[j] = Igicu.getTagValue("ID_CLIENT", ssnEngine[j]);

		}

		System.out.println("   SSN_ENGINES.length " + ssnList.length);
		// Prints every slot of the array with 1-based numbers.
		for (int k = 1; k < ssnList.length + 1; k++) {
			System.out.println(k + " ssn " + ssnList[k - 1] + "  NODE  " + nodeList[k - 1] + " ID_CLIENT "
					+ clientIdList[k - 1]);
		}

	}

	/**
	 * Exact, case-sensitive comparison; vcisModel must be non-null or equals cannot be called.
	 */
	private boolean isBushidoMode() {
		return vcisModel.equals("BUSHIDO");
	}

	@Override
	public String toString() {
		// ssnList is assigned on every constructor path, so its length is available here.
		return "credentials:   " + sdcId + " " + databaseName + " " + sleepTimeMin + " " + server + " " + nameTaxpayer
				+ " " + mrcVcis + " " + ssnList.length + " " + vcisDb + " " + databaseName + " " + user + " "
				+ serverType;
	}

}
