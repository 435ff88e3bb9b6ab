/*
 * Holds request address templates for remote endpoints, grouped under one base address per
 * service: login, faculty info, faculty essentials, academics, attendance, student info, marks,
 * exam time tables, CBCS and online fee payment. Each template joins a base with a path and a
 * query string whose values are parenthesized tokens such as (GC) or (EMPID), so a template is not
 * a usable request until those tokens are replaced with real values. All fields are static and are
 * initialized once, in declaration order, which is why each base must be declared above the
 * templates that concatenate it.
 */
package com.velnera.constants;

/**
 * The fields are public and not final, so any code can reassign them; reassigning a base later
 * does not change the templates built from it, because each concatenation ran once during class
 * initialization.
 */
public class APIUrls {
    //LOGIN

    public static String BASE_URL_LOGIN = "https://www.college-erp.example/RLApi/api/IMAGE/";

    /**
     * This template and the faculty and student login detail templates below take the same three
     * tokens (GC), (CC) and (UN), so one set of values fills them all and only the path differs.
     */
    public static String Get_Usertype_Details = BASE_URL_LOGIN + "UserDetails?GrpCode=(GC)&ColCode=(CC)&Username=(UN)";

    public static String Get_Faculty_BasicLogin_Details = BASE_URL_LOGIN + "FacultyBasicDetails?GrpCode=(GC)&ColCode=(CC)&Username=(UN)";
    public static String Get_Faculty_AfterLogin_Details = BASE_URL_LOGIN + "FacultyAfterLoginDetails?GrpCode=(GC)&ColCode=(CC)&Username=(UN)";


    // **************OTP AND FORGOT PASSWORD ********************

    public static String Get_OTP_Details = BASE_URL_LOGIN + "BeforeOTPDetails?GrpCode=(GC)&ColCode=(CC)&Mobile=(MOB)";
    /**
     * Extends the query of the before-OTP template with Pin and UserType tokens; the mobile token
     * is spelled (MOB) in both, so one substituted value fits both templates.
     */
    public static String Get_OTP_User_Details = BASE_URL_LOGIN + "AfterOTPDetails?GrpCode=(GC)&ColCode=(CC)&Mobile=(MOB)&Pin=(PIN)&UserType=(UT)";
    public static String Get_Student_BasicLogin_Details = BASE_URL_LOGIN + "StudentBasicLoginDetails?GrpCode=(GC)&ColCode=(CC)&Username=(UN)";
    public static String Get_Student_AfterLogin_Details = BASE_URL_LOGIN + "StudentAfterLoginDetails?GrpCode=(GC)&ColCode=(CC)&Username=(UN)";
    /**
     * Separate base for the forgot-password service; the template right below is the only one
     * built on it.
     */
    public static String BASE_FRGT_PASS_URL_LOGIN = "https://www.college-erp.example/RLApi/api/ForgotPasswordDetails/";
    /**
     * The OTP value goes in the (OT) token, not (PIN) as in the after-OTP template, so values
     * prepared for one template will not fill the other.
     */
    public static String Get_OTP_FrgtPass_Details = BASE_FRGT_PASS_URL_LOGIN + "FgtPwdwithOTP?GrpCode=(GC)&ColCode=(CC)&Username=(UN)&OTP=(OT)";
    // **************OTP AND FORGOT PASSWORD ********************

    //**************** FACULTY INFO  *********************************

    // ---------------------profile----------------------

    public static String BASE_URL_FACULTY_INFO ="https://www.college-erp.example/RLApi/api/FacultyInfo/";
    public static String Get_Faculty_Communication_Details = BASE_URL_FACULTY_INFO + "FacultyCommunication?GrpCode=(GC)&ColCode=(CC)&EmpId=(EMPID)";
    /**
     * Unlike its neighbours, which pass EmpId through (EMPID), this template passes EmpCode
     * through the (EMPCD) token, so replacing only (EMPID) leaves it unfilled.
     */
    public static String Get_Faculty_Personal_Details = BASE_URL_FACULTY_INFO + "FacultyPersonal?GrpCode=(GC)&ColCode=(CC)&EmpCode=(EMPCD)";
    public static String Get_Faculty_Qualification_Details = BASE_URL_FACULTY_INFO + "FacultyQualification?GrpCode=(GC)&ColCode=(CC)&EmpId=(EMPID)";
    public static String Get_Faculty_Experience_Details = BASE_URL_FACULTY_INFO + "FacultyExp?GrpCode=(GC)&ColCode=(CC)&EmpId=(EMPID)";
    /**
     * The reminder and time table templates also need (ACY) and (COID); the reminder additionally
     * takes a date in (DT) for its dtDate parameter.
     */
    public static String Get_Faculty_Remainder_Details = BASE_URL_FACULTY_INFO + "FacultyLoginRemainder?GrpCode=(GC)&ColCode=(CC)&AcYear=(ACY)&ColId=(COID)&EmpId=(EMPID)&dtDate=(DT)";
    public static String Get_Faculty_Time_Table_Details = BASE_URL_FACULTY_INFO + "FacultyTimeTable?GrpCode=(GC)&ColCode=(CC)&AcYear=(ACY)&ColId=(COID)&EmpId=(EMPID)";

    /**
     * Carries no employee token; only (GC), (CC) and (COID) have to be filled.
     */
    public static String Get_Contact_info = BASE_URL_FACULTY_INFO + "FacultyContacts?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)";
    // ******************************************************************

    //----------------------- FACULTY ESSENTIALS----------------------------------

    public static String BASE_URL_FACULTY_DETAILS ="https://www.college-erp.example/RLApi/api/FacultyEssentials/";
    /**
     * The essentials templates narrow step by step: branch adds ProgramId to the program query,
     * semester adds BranchId, section adds SemId, subject adds SectionId and hour adds Date, so
     * filling the hour template needs every id from the earlier levels.
     */
    public static String Get_Program_Details = BASE_URL_FACULTY_DETAILS + "ProgramDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&EmpId=(EMPID)&AcYear=(ACY)";
    /**
     * Section id here uses (SECID), while the academics and attendance templates below spell it
     * (SCID); the two tokens are not interchangeable.
     */
    public static String Get_Section_Details = BASE_URL_FACULTY_DETAILS + "SectionDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&EmpId=(EMPID)&AcYear=(ACY)";
    public static String Get_Sem_Details = BASE_URL_FACULTY_DETAILS + "SemDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&EmpId=(EMPID)&AcYear=(ACY)";
    public static String Get_Branch_Details = BASE_URL_FACULTY_DETAILS + "BranchDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&EmpId=(EMPID)&AcYear=(ACY)";
    public static String Get_Subject_Details = BASE_URL_FACULTY_DETAILS + "SubjectsDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SECID)&EmpId=(EMPID)&AcYear=(ACY)";
    public static String Get_Hour_Details = BASE_URL_FACULTY_DETAILS + "HourDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SECID)&Date=(DT)&AcYear=(ACY)&EmpId=(EMPID)";
    /**
     * Lab batch lookup adds the hour (HID), subject (SUBID) and date (DT) to the section chain;
     * each of the two variants below drops one of hour or date and keeps every other parameter and
     * token name.
     */
    public static String Get_LabBatch_Details = BASE_URL_FACULTY_DETAILS + "LabBatchDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SECID)&HourId=(HID)&EmpId=(EMPID)&SubId=(SUBID)&AttDate=(DT)";

    //---------------------------------------------------------------------------------
    public static String Get_LabBatchWithoutHour_Details = BASE_URL_FACULTY_DETAILS + "LabBatchDetailsWithoutHour?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SECID)&EmpId=(EMPID)&SubId=(SUBID)&AttDate=(DT)";
    public static String Get_LabBatchWithoutDate_Details = BASE_URL_FACULTY_DETAILS + "LabBatchDetailsWithoutDate?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SECID)&HourId=(HID)&EmpId=(EMPID)&SubId=(SUBID)";

    // ****************************************************************************

    public static String BASE_URL_FACULTY_ACADEMICS =  "https://www.college-erp.example/RLApi/api/Academics/";
    /**
     * Needs neither (ACY) nor (EMPID), unlike the essentials templates, and its section token is
     * (SCID).
     */
    public static String Get_Student_Roll_Details = BASE_URL_FACULTY_ACADEMICS +  "StudRollList?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)";
    public static String Get_Holiday_Details = BASE_URL_FACULTY_ACADEMICS +  "HolidayDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)";

    /**
     * Path and query equal those of Get_SAC_Details, whose base holds the same text, so the two
     * fields hold equal strings; both the employee (EMPID) and student (SID) tokens must be
     * filled.
     */
    public static String Get_AC_Details = BASE_URL_FACULTY_ACADEMICS +  "AcCalendar?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&ProgramId=(PID)&AcId=(ACID)&EmpId=(EMPID)&StudId=(SID)";
    /**
     * Needs the most tokens of the academics group, including (PEID) for PatternId and a date in
     * (DT).
     */
    public static String Get_Class_TimeTable_Details = BASE_URL_FACULTY_ACADEMICS +  "GetClassTimeTableDetails?GrpCode=(GC)&ColCode=(CC)&AcYear=(ACY)&ColId=(COID)&PatternId=(PEID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&EmpId=(EMPID)&dtDate=(DT)";

    public static String Get_Month_Details = BASE_URL_FACULTY_ACADEMICS +  "MonthYear?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)";
    /**
     * Besides the section filters it needs (MY), (DPC) and (FLA); (FLA) fills Flag here, whereas
     * the student attendance templates fill a Flag parameter through (FL).
     */
    public static String Get_Faculty_FeedBack_Details = BASE_URL_FACULTY_ACADEMICS +  "FeedBack?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&MonthYear=(MY)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&EmpId=(EMPID)&DeptCode=(DPC)&Flag=(FLA)";

    public static String Get_Certificate_Details = BASE_URL_FACULTY_ACADEMICS +  "CertificateRet?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)";
    /**
     * The student parameter is spelled studId with a lowercase s, and the certificate parameter is
     * CertiId, while the status template uses CertId; both take the (CID) token.
     */
    public static String Get_Stud_Eligible = BASE_URL_FACULTY_ACADEMICS +  "StudEligible?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&studId=(SID)&SemId=(SMID)&CertiId=(CID)&AcYear=(ACY)";
    public static String Get_Applied_Certificate_Details = BASE_URL_FACULTY_ACADEMICS +  "CertificateApplied?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&StudId=(SID)";
    public static String Get_Applied_Certificate_Status = BASE_URL_FACULTY_ACADEMICS +  "CertificateStatus?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&StudId=(SID)&CertId=(CID)";

    //***********************************************************

    public static String BASE_URL_FACULTY_ATTENDANCE = "https://www.college-erp.example/RLApi/api/AttendanceDetails/";
    /**
     * The longest attendance query: besides the class filters and a FromDate to ToDate range, it
     * takes a percentage range (FP) to (TP), the subject in (SUID), and lab batch, elective
     * subject and division ids.
     */
    public static String Get_Attendance_Register_Details = BASE_URL_FACULTY_ATTENDANCE  + "AttRegisterCum?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&AcYear=(ACY)&FromDate=(FD)&ToDate=(TD)&SubId=(SUID)&FromPerc=(FP)&ToPerc=(TP)&LabBatchId=(LBID)&ElectiveSubId=(ESID)&DivId=(DID)";
    /**
     * The cumulative, shortage and monthly reports share the class filters and date range but
     * differ in percentage tokens: cumulative takes three, (AP1) to (AP3), shortage and monthly
     * take two, and shortage alone adds a month id (MID) and a year (Y).
     */
    public static String Get_Cumulative_Attendance_Report_Details = BASE_URL_FACULTY_ATTENDANCE  + "CumulativeAtt?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&AcYear=(ACY)&FromDate=(FD)&ToDate=(TD)&AttPerc1=(AP1)&AttPerc2=(AP2)&AttPerc3=(AP3)&EmpId=(EMPID)";
    public static String Get_Attendance_Shortage_Report_Details = BASE_URL_FACULTY_ATTENDANCE  + "AttShortage?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&AcYear=(ACY)&MonthId=(MID)&FromDate=(FD)&ToDate=(TD)&AttPerc1=(AP1)&AttPerc2=(AP2)&year=(Y)&EmpId=(EMPID)";
    public static String Get_Monthly_Attendance_Report_Details = BASE_URL_FACULTY_ATTENDANCE  + "MonthlyAtt?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&AcYear=(ACY)&FromDate=(FD)&ToDate=(TD)&AttPerc1=(AP1)&AttPerc2=(AP2)&EmpId=(EMPID)";
    /**
     * Same query as the monthly report plus HTNo, which here takes the (SID) token; in the marks
     * and exam templates (SID) fills SchoolId instead, so the token name alone does not tell which
     * value belongs in it.
     */
    public static String Get_Monthly_Attendance_Report_Details_Student = BASE_URL_FACULTY_ATTENDANCE  + "StudMonthlyAtt?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&AcYear=(ACY)&FromDate=(FD)&ToDate=(TD)&AttPerc1=(AP1)&AttPerc2=(AP2)&EmpId=(EMPID)&HTNo=(SID)";
    /**
     * The attendance date uses (AD), not (DT) as in the essentials templates, and the lab batch is
     * passed as a code (LBC) rather than an id.
     */
    public static String Get_attendance_students = BASE_URL_FACULTY_ATTENDANCE  + "StudentDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&ProgramId=(PID)&BranchId=(BID)&SemId=(SMID)&SectionId=(SCID)&hourId=(HID)&LabBatchCode=(LBC)&Flag=(FLA)&AttDate=(AD)&EmpId=(EMPID)&SubId=(SUID)";

    //************************************************************************************************

    public static String BASE_URL_STUDENT_INFO = "https://www.college-erp.example/RLApi/api/StudentInfo/";
    /**
     * Student id is (STID) in this template but (SID) in the academics and attendance templates.
     */
    public static String Get_Student_Details = BASE_URL_STUDENT_INFO  + "StudentInfoDetails?GrpCode=(GC)&ColCode=(CC)&StudId=(STID)&AcYear=(ACY)";
    /**
     * Needs only the college scope and a MsgTo value in (MT), with no student token.
     */
    public static String Get_Notifications = BASE_URL_STUDENT_INFO  +  "StudentNotification?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&MsgTo=(MT)";


    // ********************** STUDENT ACADEMICS *************************
    public static String BASE_URL_STUDENT_ACADEMICS =  "https://www.college-erp.example/RLApi/api/Academics/";
    public static String Get_SAC_Details = BASE_URL_STUDENT_ACADEMICS +  "AcCalendar?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&ProgramId=(PID)&AcId=(ACID)&EmpId=(EMPID)&StudId=(SID)";

    /**
     * Equal in text to Get_Holiday_Details, since both bases and queries match.
     */
    public static String Get_Stud_Holiday_Details = BASE_URL_STUDENT_ACADEMICS +  "HolidayDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)";

    // **********************STUDENT ATTENDANCE *******************************************
    public static String BASE_URL_STUDENT_ATTENDANCE = "https://www.college-erp.example/RLApi/api/StudentAttendance/";
    /**
     * Takes one day through (DT) in a DtDate parameter, capitalised differently from the dtDate of
     * the faculty templates.
     */
    public static String Get_TimeTable_DayWise = BASE_URL_STUDENT_ATTENDANCE + "StudentTimeTable?GrpCode=(GC)&ColCode=(CC)&AcYear=(ACY)&ColId=(COID)&StudId=(SID)&DtDate=(DT)";

    /**
     * Both student attendance templates take the hall ticket number through (HTNO) and a Flag
     * through (FL) with identical queries; only the path differs.
     */
    public static String Get_SubjectWise_Attendance = BASE_URL_STUDENT_ATTENDANCE + "SubjectWiseAtt?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&HTNo=(HTNO)&Flag=(FL)";
    public static String Get_Overall_Attendance = BASE_URL_STUDENT_ATTENDANCE + "AttPer?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&AcYear=(ACY)&HTNo=(HTNO)&Flag=(FL)";

    // *********************************************************************************

    // ************** STUDENT MARKS ************************************************
    public static String BASE_URL_MARKS = "https://www.college-erp.example/RLApi/api/MarksDetails/" ;
    /**
     * The marks, exam time table and CBCS templates use a different scope triple, collegeId=(CI),
     * ColCode=(CC) and SchoolId=(SID), with no GrpCode, so (GC) values do not fill them.
     */
    public static String Get_Due_SubjectDetails= BASE_URL_MARKS + "DueSubject?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&HTNO=(HTN)";
    /**
     * Adds (CID) for CourseId, (B) for Batch and (BCO) for Branch; the hall ticket token here is
     * (HTN), not (HTNO).
     */
    public static String Get_CreditRegister_details = BASE_URL_MARKS + "CreditRegister?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)&Batch=(B)&Branch=(BCO)&HTNO=(HTN)";
    public static String Get_Overall_Marks_SemWise= BASE_URL_MARKS + "OverallMarksSem?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&HTNO=(HTN)&Semester=(SEM)";

    //====================== EXAM TIME TABLES ====================================

    public static String  BASE_URL_EXAM_TIME_TABLES = "https://www.college-erp.example/RLApi/api/ExamTimeTables/";
    /**
     * Uses the (HTN) hall ticket token of the marks templates rather than the (HTNO) of the CBCS
     * and payment templates.
     */
    public static String Get_Overall_Marks_SemDetails= BASE_URL_EXAM_TIME_TABLES + "StudentSem?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)&HTNO=(HTN)";

    /**
     * External exam lookups narrow step by step: semesters need only the course, months add (SEM)
     * and the exam type (ET), and the time table further adds the branch code (BC) and MonthYear
     * (MY).
     */
    public static String Get_ExternalExam_TimeTable_Sem= BASE_URL_EXAM_TIME_TABLES + "ExtExamSem?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)";
    public static String Get_ExternalExam_TimeTable_Months= BASE_URL_EXAM_TIME_TABLES + "ExtExamMonths?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)&Sem=(SEM)&ExamType=(ET)";
    public static String Get_ExternalExam_Details= BASE_URL_EXAM_TIME_TABLES + "ExtExamTimeTable?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&ExamType=(ET)&CourseId=(CID)&BranchCode=(BC)&Sem=(SEM)&MonthYear=(MY)";

    /**
     * Internal exam lookups narrow the same way: exams per course, divisions for an exam id
     * (EMID), months for an exam and division (EMDIVID), and finally the time table, which adds
     * branch, semester and MonthYear.
     */
    public static String Get_Internal_Exam= BASE_URL_EXAM_TIME_TABLES + "IntExam?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)";
    public static String Get_Internal_Exam_Div= BASE_URL_EXAM_TIME_TABLES + "IntExamDivision?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&ExamId=(EMID)&CourseId=(CID)";
    public static String Get_Internal_Exam_MonthsDetails= BASE_URL_EXAM_TIME_TABLES + "IntExamMonths?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)&ExamId=(EMID)&ExamDivId=(EMDIVID)";

    public static String Get_Internal_Exam_Details= BASE_URL_EXAM_TIME_TABLES + "GetInternalExamTimeTable?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&ExamId=(EMID)&ExamDivId=(EMDIVID)&CourseId=(CID)&BranchCode=(BC)&Sem=(SEM)&MonthYear=(MY)";

    // CBCS CHOICE FILLING DETAILS

    public static String  BASE_URL_CBCS = "https://www.college-erp.example/RLApi/api/CBCS/";
    public static String Get_CBCS_SEM= BASE_URL_CBCS + "SemDetails?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)";
    public static String Get_CBCS_BRANCH= BASE_URL_CBCS + "Branch?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&CourseId=(CID)&HTNO=(HTNO)";
    /**
     * Course groups need only the scope triple; branch and subject details also take (HTNO), while
     * the two faculty choice templates take the branch code (BC) and no hall ticket.
     */
    public static String Get_CBCS_COURSE_GROUP= BASE_URL_CBCS + "CourseGrp?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)";
    public static String Get_CBCS_SUBJECT_DETAILS= BASE_URL_CBCS + "SubDet?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&HTNO=(HTNO)";
    public static String Get_CBCS_FACULITY_CHOICE1= BASE_URL_CBCS + "FirstFaculty?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&BranchCode=(BC)";
    public static String Get_CBCS_FACULITY_CHOICE2= BASE_URL_CBCS + "SecondFaculty?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)&BranchCode=(BC)";

    //******************************* ONLINE PAYMENT DETAILS **************************************************

    public static String BASE_URL_OnlinePayments ="https://www.college-erp.example/RLApi/api/OnlineFeePayment/";
    public static String Get_Online_Fee_Payment = BASE_URL_OnlinePayments + "StudentDueFeeDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&HTNo=(HTNO)&RecDt=(RDT)";
    /**
     * Repeats the due-fee query and adds FeeName through (FEN); both fee templates take a receipt
     * date in (RDT).
     */
    public static String Get_Online_Fee_Type_Payment = BASE_URL_OnlinePayments + "StudentTypeFeeDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&HTNo=(HTNO)&RecDt=(RDT)&FeeName=(FEN)";
    /**
     * Sits under the payment base but uses the collegeId and SchoolId scope of the marks templates
     * instead of GrpCode and ColId.
     */
    public static String Get_Online_Fee_Details= BASE_URL_OnlinePayments + "AccountDetails?collegeId=(CI)&ColCode=(CC)&SchoolId=(SID)";
    /**
     * Carries a fee entry as query tokens: total (TOT) and its words form (TOTW), captcha text
     * (CAP), new transaction id (NTID), user (UID), fee type (FTY) and fee code (FC), with Acyear
     * spelled in lowercase; since the template is plain text, a value with spaces or ampersands
     * must be encoded before substitution or it will split the query.
     */
    public static String Get_save_temp_details= BASE_URL_OnlinePayments + "StudentFeeEntryDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&StudId=(SID)&total=(TOT)&totalwords=(TOTW)&Captchtext=(CAP)&NewTxnId=(NTID)&Acyear=(ACY)&UserId=(UID)&FeeType=(FTY)&FeeCode=(FC)";


}
