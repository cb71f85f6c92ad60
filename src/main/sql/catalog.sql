-- Catalog database of the uplink tools: the tables and every stored procedure that IssDb, VimsDb
-- and CommandDb call, in MariaDB's dialect.  Load it into an empty database:
--   mariadb DB < src/main/sql/catalog.sql
-- Times are kept as the text the tools send (YYYY-DDDTHH:MM:SS[.fff]); a time lies in a header's
-- window when its first 17 characters lie between those of validBeginTime and validEndTime.

-- ---------------------------------------------------------------------------------------------
-- ISS
-- ---------------------------------------------------------------------------------------------
CREATE TABLE issParamHeader (
  triggerNumber INT NOT NULL,
  validBeginTime VARCHAR(30) NOT NULL,
  validEndTime VARCHAR(30) NOT NULL,
  telemetryRate INT NOT NULL,
  source VARCHAR(10) NOT NULL,
  sequenceTitle VARCHAR(30) NOT NULL,
  interfaceFilename VARCHAR(255) NOT NULL,
  startALF INT NOT NULL DEFAULT -999,
  triggerDuration INT NOT NULL DEFAULT -999,
  nacImageCount INT NOT NULL DEFAULT -999,
  wacImageCount INT NOT NULL DEFAULT -999,
  nominalWordCount INT NOT NULL DEFAULT -999,
  separateNacWordCount INT NOT NULL DEFAULT -999,
  separateWacWordCount INT NOT NULL DEFAULT -999,
  CONSTRAINT issParamHeaderPK PRIMARY KEY (triggerNumber, validBeginTime, startALF)
);

CREATE TABLE issParamSet (
  triggerNumber INT, calculatedOffsetTime INT, camera INT, antiBloomingState BOOLEAN,
  bitsPerPixel DOUBLE, blocksPerGob INT, calibrationLampState INT, compressionIndex INT,
  compressionStyle INT, conversionType INT, eraseState BOOLEAN, expectedPackets INT,
  expectedMaxPercentFullWell DOUBLE, expectedMaxPercentMaxDn DOUBLE, exposureTime INT,
  filter1Abbreviation VARCHAR(8), filter2Abbreviation VARCHAR(8), gainState INT,
  imageObsTypeCalibration BOOLEAN, imageObsTypeEngineering BOOLEAN, imageObsTypeOpnav BOOLEAN,
  imageObsTypeScience BOOLEAN, imageObsTypeSupportImaging BOOLEAN, imageType INT,
  iterationCount INT, malgo BOOLEAN, methodDesc VARCHAR(75), offsetTime INT, orderNumber INT,
  pcVoltage INT, prepareIndex INT, readOutIndex INT, readOutOrder BOOLEAN,
  shutterCloseTime DOUBLE, shutterInhibit BOOLEAN, summationMode INT, targetDesc VARCHAR(30),
  tb BOOLEAN, toCirs BOOLEAN, toOpnav BOOLEAN, toUvis BOOLEAN, toVims BOOLEAN, videoOffset INT,
  interfaceFilename VARCHAR(255), validBeginTime VARCHAR(30), startALF INT
);

CREATE TABLE issPredTour (
  sclkStopSeconds INT, sclkPartition INT, sequenceId VARCHAR(30), triggerNumber INT,
  calculatedOffsetTime INT, camera INT, sclkStopSubRti INT, pefFilename VARCHAR(255),
  triggerTimeSeconds INT, observationId VARCHAR(30), scartTargetName VARCHAR(30),
  scartTargetNameOption VARCHAR(30), sequenceNumber INT, triggerScet VARCHAR(30), startALF INT
);

-- ---------------------------------------------------------------------------------------------
-- VIMS
-- ---------------------------------------------------------------------------------------------
CREATE TABLE vimsParamHeader (
  triggerNumber INT, validBeginTime VARCHAR(30), validEndTime VARCHAR(30),
  telemetryMode VARCHAR(20), imageObsTypeCalibration BOOLEAN, imageObsTypeEngineering BOOLEAN,
  imageObsTypeScience BOOLEAN, sequenceTitle VARCHAR(30), targetDesc VARCHAR(30),
  interfaceFilename VARCHAR(255)
);

CREATE TABLE vimsParamSet (
  triggerNumber INT, calculatedOffsetTime INT, antiBlooming INT, bufferPower BOOLEAN,
  compressorPower INT, dataRate INT, duration INT, fastHskpPickupRate INT,
  fastHskpChannel1 INT, fastHskpChannel2 INT, fastHskpChannel3 INT, fastHskpChannel4 INT,
  pixelSyncDelay BOOLEAN, interframeDelay INT, interlineDelay DOUBLE, irBias BOOLEAN,
  irBackgroundFrequency INT, irBackgroundControl INT, irGain BOOLEAN,
  irIntegrationUnit VARCHAR(10), irIntegrationUnitCount INT, speIrPower BOOLEAN,
  irSpatialResolution INT, numberOfCubesNeeded INT, offsetTime INT, operationsMode VARCHAR(20),
  setupName VARCHAR(120), shutterPower BOOLEAN, snapshotMode BOOLEAN, irPower INT,
  spectralEditing BOOLEAN, spectralSumming BOOLEAN, starTracking BOOLEAN, swathLength INT,
  swathWidth INT, visiblePower BOOLEAN, visibleGainState INT, visibleIntegrationUnit VARCHAR(10),
  visibleIntegrationUnitCount INT, visibleResolution INT, visibleSpectralShift INT, xOffset INT,
  zOffset INT, softwareVersion VARCHAR(40), irExposure INT, visExposure INT,
  compressionRatio DOUBLE, visibleBackgroundZeroSub BOOLEAN, timeInsertion BOOLEAN,
  spectralMask1 VARCHAR(32), spectralMask2 VARCHAR(32), spectralMask3 VARCHAR(32),
  spectralMask4 VARCHAR(32), spectralMask5 VARCHAR(32), spectralMask6 VARCHAR(32),
  spectralMask7 VARCHAR(32), spectralMask8 VARCHAR(32), spectralMask9 VARCHAR(32),
  spectralMask10 VARCHAR(32), spectralMask11 VARCHAR(32), validBeginTime VARCHAR(30)
);

CREATE TABLE vimsPredTour (
  sclkStart INT, sclkStop INT, sclkPartition INT, sequenceId VARCHAR(30), triggerNumber INT,
  calculatedOffsetTime INT, pefFilename VARCHAR(255), triggerTimeSeconds INT,
  observationId VARCHAR(30), scartTargetName VARCHAR(30), scartTargetNameOption VARCHAR(30),
  triggerScet VARCHAR(30)
);

-- ---------------------------------------------------------------------------------------------
-- Command predicts, downlink requests and the mission's sequence list
-- ---------------------------------------------------------------------------------------------
CREATE TABLE cmdPredict (
  sclkPartition INT NOT NULL, sclkStopSeconds INT NOT NULL, sclkStopSubRti INT NOT NULL,
  instrumentId INT NOT NULL, sequenceId VARCHAR(30), pefFilename VARCHAR(255),
  commandStem VARCHAR(60) NOT NULL, commandParam1 VARCHAR(60), commandParam2 VARCHAR(60),
  commandParam3 VARCHAR(60), commandParam4 VARCHAR(60), commandParam5 VARCHAR(60),
  CONSTRAINT cmdPredictPK PRIMARY KEY
    (sclkPartition, sclkStopSeconds, sclkStopSubRti, instrumentId, commandStem)
);

CREATE TABLE newRequest (
  jobType CHAR(1), instrumentId INT, startScet VARCHAR(21), stopScet VARCHAR(21),
  startSclk INT, stopSclk INT, bot VARCHAR(21), eot VARCHAR(21), description VARCHAR(255),
  sclkCntPartition INT, reqSource VARCHAR(20), status CHAR(1), startSclkRti INT,
  stopSclkRti INT
);

-- Filled from the mission's sequence list, not by these tools.
CREATE TABLE sequenceList (
  sequenceId VARCHAR(30) NOT NULL PRIMARY KEY, startSclk INT, stopSclk INT,
  startScet VARCHAR(21), stopScet VARCHAR(21), sclkCntPartition INT,
  minDLTime INT, maxDLTime INT
);

DELIMITER //

-- ISS ------------------------------------------------------------------------------------------
CREATE PROCEDURE addIssParamTour(
  IN p1 INT, IN p2 INT, IN p3 INT, IN p4 BOOLEAN, IN p5 DOUBLE, IN p6 INT, IN p7 INT, IN p8 INT,
  IN p9 INT, IN p10 INT, IN p11 BOOLEAN, IN p12 INT, IN p13 DOUBLE, IN p14 DOUBLE, IN p15 INT,
  IN p16 VARCHAR(8), IN p17 VARCHAR(8), IN p18 INT, IN p19 BOOLEAN, IN p20 BOOLEAN,
  IN p21 BOOLEAN, IN p22 BOOLEAN, IN p23 BOOLEAN, IN p24 INT, IN p25 INT, IN p26 BOOLEAN,
  IN p27 VARCHAR(75), IN p28 INT, IN p29 INT, IN p30 INT, IN p31 INT, IN p32 INT,
  IN p33 BOOLEAN, IN p34 DOUBLE, IN p35 BOOLEAN, IN p36 INT, IN p37 VARCHAR(30), IN p38 BOOLEAN,
  IN p39 BOOLEAN, IN p40 BOOLEAN, IN p41 BOOLEAN, IN p42 BOOLEAN, IN p43 INT,
  IN p44 VARCHAR(255), IN p45 VARCHAR(30), IN p46 INT)
BEGIN
  INSERT INTO issParamSet VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14,
    p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33,
    p34, p35, p36, p37, p38, p39, p40, p41, p42, p43, p44, p45, IFNULL(p46, -999));
END //

CREATE PROCEDURE addIssParamHeaderTour(
  IN pTrigger INT, IN pValidBegin VARCHAR(30), IN pValidEnd VARCHAR(30), IN pRate INT,
  IN pSource VARCHAR(10), IN pTitle VARCHAR(30), IN pFilename VARCHAR(255), IN pStartALF INT)
BEGIN
  INSERT INTO issParamHeader (triggerNumber, validBeginTime, validEndTime, telemetryRate, source,
    sequenceTitle, interfaceFilename, startALF)
  VALUES (pTrigger, pValidBegin, pValidEnd, pRate, pSource, pTitle, IFNULL(pFilename, ''),
    IFNULL(pStartALF, -999));
END //

-- The header of the trigger whose window holds pTime (and of startALF pStartALF, when given).
CREATE PROCEDURE getIssParamHeaderTour(IN pTrigger INT, IN pTime VARCHAR(30), IN pStartALF INT)
BEGIN
  SELECT triggerNumber, validBeginTime, validEndTime, telemetryRate, source, sequenceTitle,
    interfaceFilename, triggerDuration, nacImageCount, wacImageCount, nominalWordCount,
    separateNacWordCount, separateWacWordCount
  FROM issParamHeader
  WHERE triggerNumber = pTrigger
    AND LEFT(pTime, 17) BETWEEN LEFT(validBeginTime, 17) AND LEFT(validEndTime, 17)
    AND (pStartALF IS NULL OR startALF = pStartALF)
  ORDER BY validBeginTime;
END //

-- A NULL count leaves that column as it is.
CREATE PROCEDURE updateIssParamHeaderTour(
  IN pTrigger INT, IN pValidBegin VARCHAR(30), IN pDuration INT, IN pNac INT, IN pWac INT,
  IN pWords INT, IN pSepNacWords INT, IN pSepWacWords INT, IN pStartALF INT)
BEGIN
  UPDATE issParamHeader SET
    triggerDuration = IFNULL(pDuration, triggerDuration),
    nacImageCount = IFNULL(pNac, nacImageCount),
    wacImageCount = IFNULL(pWac, wacImageCount),
    nominalWordCount = IFNULL(pWords, nominalWordCount),
    separateNacWordCount = IFNULL(pSepNacWords, separateNacWordCount),
    separateWacWordCount = IFNULL(pSepWacWords, separateWacWordCount)
  WHERE triggerNumber = pTrigger AND validBeginTime = pValidBegin
    AND (pStartALF IS NULL OR startALF = pStartALF);
END //

-- The parameter sets of the header window that holds pTime, in the order they are taken.
CREATE PROCEDURE getIssParamTour(IN pTrigger INT, IN pTime VARCHAR(30), IN pStartALF INT)
BEGIN
  SELECT s.triggerNumber, s.calculatedOffsetTime, s.camera, s.antiBloomingState, s.bitsPerPixel,
    s.blocksPerGob, s.calibrationLampState, s.compressionIndex,
    CASE s.compressionStyle WHEN 1 THEN 'LOSSLESS' WHEN 2 THEN 'LOSSY' ELSE 'NOTCOMP' END,
    s.conversionType, s.eraseState, s.expectedPackets, s.expectedMaxPercentFullWell,
    s.expectedMaxPercentMaxDn, s.exposureTime, s.filter1Abbreviation, s.filter2Abbreviation,
    s.gainState, s.imageObsTypeCalibration, s.imageObsTypeEngineering, s.imageObsTypeOpnav,
    s.imageObsTypeScience, s.imageObsTypeSupportImaging, s.imageType, s.iterationCount, s.malgo,
    s.methodDesc, s.offsetTime, s.orderNumber, s.pcVoltage, s.prepareIndex, s.readOutIndex,
    s.readOutOrder, s.shutterCloseTime, s.shutterInhibit, s.summationMode, s.targetDesc, s.tb,
    s.videoOffset, s.interfaceFilename, h.telemetryRate
  FROM issParamSet s JOIN issParamHeader h
    ON h.triggerNumber = s.triggerNumber AND h.validBeginTime = s.validBeginTime
       AND h.startALF = s.startALF
  WHERE h.triggerNumber = pTrigger
    AND LEFT(pTime, 17) BETWEEN LEFT(h.validBeginTime, 17) AND LEFT(h.validEndTime, 17)
    AND (pStartALF IS NULL OR h.startALF = pStartALF)
  ORDER BY s.calculatedOffsetTime, s.orderNumber, s.camera;
END //

CREATE PROCEDURE addIssPredTour(
  IN p1 INT, IN p2 INT, IN p3 VARCHAR(30), IN p4 INT, IN p5 INT, IN p6 INT, IN p7 INT,
  IN p8 VARCHAR(255), IN p9 INT, IN p10 VARCHAR(30), IN p11 VARCHAR(30), IN p12 VARCHAR(30),
  IN p13 INT, IN p14 VARCHAR(30), IN p15 INT)
BEGIN
  INSERT INTO issPredTour VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15);
END //

-- VIMS -----------------------------------------------------------------------------------------
CREATE PROCEDURE addVimsParamTour(
  IN p1 INT, IN p2 INT, IN p3 INT, IN p4 BOOLEAN, IN p5 INT, IN p6 INT, IN p7 INT, IN p8 INT,
  IN p9 INT, IN p10 INT, IN p11 INT, IN p12 INT, IN p13 BOOLEAN, IN p14 INT, IN p15 DOUBLE,
  IN p16 BOOLEAN, IN p17 INT, IN p18 INT, IN p19 BOOLEAN, IN p20 VARCHAR(10), IN p21 INT,
  IN p22 BOOLEAN, IN p23 INT, IN p24 INT, IN p25 INT, IN p26 VARCHAR(20), IN p27 VARCHAR(120),
  IN p28 BOOLEAN, IN p29 BOOLEAN, IN p30 INT, IN p31 BOOLEAN, IN p32 BOOLEAN, IN p33 BOOLEAN,
  IN p34 INT, IN p35 INT, IN p36 BOOLEAN, IN p37 INT, IN p38 VARCHAR(10), IN p39 INT, IN p40 INT,
  IN p41 INT, IN p42 INT, IN p43 INT, IN p44 VARCHAR(40), IN p45 INT, IN p46 INT, IN p47 DOUBLE,
  IN p48 BOOLEAN, IN p49 BOOLEAN, IN p50 VARCHAR(32), IN p51 VARCHAR(32), IN p52 VARCHAR(32),
  IN p53 VARCHAR(32), IN p54 VARCHAR(32), IN p55 VARCHAR(32), IN p56 VARCHAR(32),
  IN p57 VARCHAR(32), IN p58 VARCHAR(32), IN p59 VARCHAR(32), IN p60 VARCHAR(32),
  IN p61 VARCHAR(30))
BEGIN
  INSERT INTO vimsParamSet VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14,
    p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33,
    p34, p35, p36, p37, p38, p39, p40, p41, p42, p43, p44, p45, p46, p47, p48, p49, p50, p51, p52,
    p53, p54, p55, p56, p57, p58, p59, p60, p61);
END //

CREATE PROCEDURE addVimsParamHeaderTour(
  IN p1 INT, IN p2 VARCHAR(30), IN p3 VARCHAR(30), IN p4 VARCHAR(20), IN p5 BOOLEAN,
  IN p6 BOOLEAN, IN p7 BOOLEAN, IN p8 VARCHAR(30), IN p9 VARCHAR(30), IN p10 VARCHAR(255))
BEGIN
  INSERT INTO vimsParamHeader VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10);
END //

-- The parameter sets of the trigger's header whose window holds pTime.
CREATE PROCEDURE getVimsParamTour(IN pTrigger INT, IN pTime VARCHAR(30))
BEGIN
  SELECT s.triggerNumber, s.calculatedOffsetTime, s.duration, s.pixelSyncDelay,
    s.numberOfCubesNeeded, s.operationsMode, s.setupName, s.shutterPower, s.irExposure,
    s.visExposure, h.telemetryMode
  FROM vimsParamSet s JOIN vimsParamHeader h
    ON h.triggerNumber = s.triggerNumber AND h.validBeginTime = s.validBeginTime
  WHERE h.triggerNumber = pTrigger
    AND LEFT(pTime, 17) BETWEEN LEFT(h.validBeginTime, 17) AND LEFT(h.validEndTime, 17)
  ORDER BY s.calculatedOffsetTime;
END //

CREATE PROCEDURE addVimsPredTour(
  IN p1 INT, IN p2 INT, IN p3 INT, IN p4 VARCHAR(30), IN p5 INT, IN p6 INT, IN p7 VARCHAR(255),
  IN p8 INT, IN p9 VARCHAR(30), IN p10 VARCHAR(30), IN p11 VARCHAR(30), IN p12 VARCHAR(30))
BEGIN
  INSERT INTO vimsPredTour VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12);
END //

-- Command predicts and downlink requests -------------------------------------------------------
CREATE PROCEDURE addCmdPredict(
  IN p1 INT, IN p2 INT, IN p3 INT, IN p4 INT, IN p5 VARCHAR(30), IN p6 VARCHAR(255),
  IN p7 VARCHAR(60), IN p8 VARCHAR(60), IN p9 VARCHAR(60), IN p10 VARCHAR(60),
  IN p11 VARCHAR(60), IN p12 VARCHAR(60))
BEGIN
  INSERT INTO cmdPredict VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12);
END //

CREATE PROCEDURE addNewRequest(
  IN p1 CHAR(1), IN p2 INT, IN p3 VARCHAR(21), IN p4 VARCHAR(21), IN p5 INT, IN p6 INT,
  IN p7 VARCHAR(21), IN p8 VARCHAR(21), IN p9 VARCHAR(255), IN p10 INT, IN p11 VARCHAR(20),
  IN p12 CHAR(1), IN p13 INT, IN p14 INT)
BEGIN
  INSERT INTO newRequest VALUES (p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14);
END //

CREATE PROCEDURE getSequenceInfo(IN pSequenceId VARCHAR(30))
BEGIN
  SELECT sequenceId, startSclk, stopSclk, startScet, stopScet, sclkCntPartition, minDLTime,
    maxDLTime
  FROM sequenceList WHERE sequenceId = pSequenceId;
END //

DELIMITER ;
